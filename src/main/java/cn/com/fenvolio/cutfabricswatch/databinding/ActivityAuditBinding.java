/*
 * Wraps the activity_audit layout so callers get its root LinearLayout and three required child
 * views as typed final fields. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each child by id and either returns a fully populated binding or throws, so
 * no binding exists with a view missing.
 */
package cn.com.fenvolio.cutfabricswatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.fenvolio.cutfabricswatch.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public final class ActivityAuditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAuditSearch;

  @NonNull
  public final TextView tvAuditDate;

  @NonNull
  public final XRecyclerView xrvAudit;

  private ActivityAuditBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAuditSearch,
      @NonNull TextView tvAuditDate, @NonNull XRecyclerView xrvAudit) {
    this.rootView = rootView;
    this.ivAuditSearch = ivAuditSearch;
    this.tvAuditDate = tvAuditDate;
    this.xrvAudit = xrvAudit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent only as a source of layout params, so the inflated root
    // itself, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_audit, parent, false);
    // A true flag requires a non-null parent; the one-argument overload passes null with false and
    // so never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuditBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_audit_search;
      ImageView ivAuditSearch = rootView.findViewById(id);
      if (ivAuditSearch == null) {
        break missingId;
      }

      id = R.id.tv_audit_date;
      TextView tvAuditDate = rootView.findViewById(id);
      if (tvAuditDate == null) {
        break missingId;
      }

      id = R.id.xrv_audit;
      XRecyclerView xrvAudit = rootView.findViewById(id);
      if (xrvAudit == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; any other root fails here with
      // ClassCastException.
      return new ActivityAuditBinding((LinearLayout) rootView, ivAuditSearch, tvAuditDate,
          xrvAudit);
    }
    // id still holds the last id tried, so the message names the first absent view in lookup
    // order, for example iv_audit_search when all three are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
