/*
 * Wraps the activity_cutunaudit layout so callers get its root LinearLayout and ten required views
 * as typed final fields: a commit button, two image views, three LinearLayouts, three TextViews
 * and an XRecyclerView. inflate builds the tree and defers to bind. bind resolves every id in a
 * fixed order and throws on the first one not found, so callers never have to null-check these
 * fields.
 */
package cn.com.fenvolio.cutfabricswatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.fenvolio.cutfabricswatch.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class ActivityCutunauditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAuditCommit;

  @NonNull
  public final LinearLayout cutunauditFloat;

  @NonNull
  public final ImageView ivCutunauditScan;

  @NonNull
  public final ImageView ivCutunauditSearch;

  @NonNull
  public final LinearLayout llScanResultRight;

  @NonNull
  public final LinearLayout llTodo;

  @NonNull
  public final TextView tvCutunauditCount;

  @NonNull
  public final TextView tvCutunauditDate;

  @NonNull
  public final TextView tvCutunauditDateLatest;

  @NonNull
  public final XRecyclerView xrvCutunaudit;

  /**
   * Private, so instances come only from bind, after all ten lookups have succeeded.
   */
  private ActivityCutunauditBinding(@NonNull LinearLayout rootView, @NonNull Button btnAuditCommit,
      @NonNull LinearLayout cutunauditFloat, @NonNull ImageView ivCutunauditScan,
      @NonNull ImageView ivCutunauditSearch, @NonNull LinearLayout llScanResultRight,
      @NonNull LinearLayout llTodo, @NonNull TextView tvCutunauditCount,
      @NonNull TextView tvCutunauditDate, @NonNull TextView tvCutunauditDateLatest,
      @NonNull XRecyclerView xrvCutunaudit) {
    this.rootView = rootView;
    this.btnAuditCommit = btnAuditCommit;
    this.cutunauditFloat = cutunauditFloat;
    this.ivCutunauditScan = ivCutunauditScan;
    this.ivCutunauditSearch = ivCutunauditSearch;
    this.llScanResultRight = llScanResultRight;
    this.llTodo = llTodo;
    this.tvCutunauditCount = tvCutunauditCount;
    this.tvCutunauditDate = tvCutunauditDate;
    this.tvCutunauditDateLatest = tvCutunauditDateLatest;
    this.xrvCutunaudit = xrvCutunaudit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCutunauditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCutunauditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always gets the layout's own root; a parent, if given,
    // only supplies layout params until it is attached just below.
    View root = inflater.inflate(R.layout.activity_cutunaudit, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent; the one-argument
      // overload never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCutunauditBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first that returns null ends the block; later ids
      // are never searched.
      id = R.id.btn_audit_commit;
      Button btnAuditCommit = rootView.findViewById(id);
      if (btnAuditCommit == null) {
        break missingId;
      }

      // LinearLayout and TextView results are bound through generic findViewById; a view with this
      // id but a different class fails with ClassCastException, not the missing-view error.
      id = R.id.cutunaudit_float;
      LinearLayout cutunauditFloat = rootView.findViewById(id);
      if (cutunauditFloat == null) {
        break missingId;
      }

      id = R.id.iv_cutunaudit_scan;
      ImageView ivCutunauditScan = rootView.findViewById(id);
      if (ivCutunauditScan == null) {
        break missingId;
      }

      id = R.id.iv_cutunaudit_search;
      ImageView ivCutunauditSearch = rootView.findViewById(id);
      if (ivCutunauditSearch == null) {
        break missingId;
      }

      id = R.id.ll_scan_result_right;
      LinearLayout llScanResultRight = rootView.findViewById(id);
      if (llScanResultRight == null) {
        break missingId;
      }

      id = R.id.ll_todo;
      LinearLayout llTodo = rootView.findViewById(id);
      if (llTodo == null) {
        break missingId;
      }

      id = R.id.tv_cutunaudit_count;
      TextView tvCutunauditCount = rootView.findViewById(id);
      if (tvCutunauditCount == null) {
        break missingId;
      }

      id = R.id.tv_cutunaudit_date;
      TextView tvCutunauditDate = rootView.findViewById(id);
      if (tvCutunauditDate == null) {
        break missingId;
      }

      id = R.id.tv_cutunaudit_date_latest;
      TextView tvCutunauditDateLatest = rootView.findViewById(id);
      if (tvCutunauditDateLatest == null) {
        break missingId;
      }

      // This is the last lookup; if it fails, id still holds R.id.xrv_cutunaudit and the error
      // names that view.
      id = R.id.xrv_cutunaudit;
      XRecyclerView xrvCutunaudit = rootView.findViewById(id);
      if (xrvCutunaudit == null) {
        break missingId;
      }

      // Assumes the root of activity_cutunaudit is a LinearLayout; any other root fails here with
      // ClassCastException.
      return new ActivityCutunauditBinding((LinearLayout) rootView, btnAuditCommit, cutunauditFloat,
          ivCutunauditScan, ivCutunauditSearch, llScanResultRight, llTodo, tvCutunauditCount,
          tvCutunauditDate, tvCutunauditDateLatest, xrvCutunaudit);
    }
    // getResourceName turns the stored int into a readable name, so the error tells which layout
    // entry is absent. For example, if only ll_todo is missing, the first five lookups succeed and
    // the message names ll_todo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
