/*
 * Binds the activity_uncut_detail layout: a RelativeLayout root with four buttons, a scan image,
 * three LinearLayouts and two ListViews. inflate builds the tree and calls bind, and bind can also
 * wrap a tree made elsewhere. bind checks the ten views in declaration order, and the first one
 * missing ends the checks with a NullPointerException that names its resource. With a private
 * constructor called only from bind, every public field is a non-null view from the same tree as
 * getRoot().
 */
package cn.com.fenvolio.cutfabricswatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.fenvolio.cutfabricswatch.R;

public final class ActivityUncutDetailBinding implements ViewBinding {
  /**
   * Private; callers reach the root view only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCutCommit;

  @NonNull
  public final Button btnCutauditCommit;

  @NonNull
  public final Button btnEditFabric;

  @NonNull
  public final Button btnUncutManual;

  @NonNull
  public final ImageView ivUncutScan;

  @NonNull
  public final LinearLayout llFloat;

  @NonNull
  public final LinearLayout llScanResult;

  @NonNull
  public final LinearLayout llScanResultRight;

  @NonNull
  public final ListView lvScanResult;

  @NonNull
  public final ListView lvUncutDetail;

  /**
   * Called only from bind, once all ten lookups have succeeded.
   */
  private ActivityUncutDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCutCommit, @NonNull Button btnCutauditCommit,
      @NonNull Button btnEditFabric, @NonNull Button btnUncutManual,
      @NonNull ImageView ivUncutScan, @NonNull LinearLayout llFloat,
      @NonNull LinearLayout llScanResult, @NonNull LinearLayout llScanResultRight,
      @NonNull ListView lvScanResult, @NonNull ListView lvUncutDetail) {
    this.rootView = rootView;
    this.btnCutCommit = btnCutCommit;
    this.btnCutauditCommit = btnCutauditCommit;
    this.btnEditFabric = btnEditFabric;
    this.btnUncutManual = btnUncutManual;
    this.ivUncutScan = ivUncutScan;
    this.llFloat = llFloat;
    this.llScanResult = llScanResult;
    this.llScanResultRight = llScanResultRight;
    this.lvScanResult = lvScanResult;
    this.lvUncutDetail = lvUncutDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUncutDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes in the XML are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUncutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params for it; adding happens below
    // and only on request. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_uncut_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUncutDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives every failed lookup a single exit to the error path with id still
    // holding the failed id. If the first four buttons are found but iv_uncut_scan is not, the
    // fifth check breaks and the message names iv_uncut_scan.
    missingId: {
      id = R.id.btn_cut_commit;
      Button btnCutCommit = rootView.findViewById(id);
      if (btnCutCommit == null) {
        break missingId;
      }

      id = R.id.btn_cutaudit_commit;
      Button btnCutauditCommit = rootView.findViewById(id);
      if (btnCutauditCommit == null) {
        break missingId;
      }

      id = R.id.btn_edit_fabric;
      Button btnEditFabric = rootView.findViewById(id);
      if (btnEditFabric == null) {
        break missingId;
      }

      id = R.id.btn_uncut_manual;
      Button btnUncutManual = rootView.findViewById(id);
      if (btnUncutManual == null) {
        break missingId;
      }

      id = R.id.iv_uncut_scan;
      ImageView ivUncutScan = rootView.findViewById(id);
      if (ivUncutScan == null) {
        break missingId;
      }

      // findViewById searches the whole subtree below rootView; when several views share an id,
      // the first one found is returned.
      id = R.id.ll_float;
      LinearLayout llFloat = rootView.findViewById(id);
      if (llFloat == null) {
        break missingId;
      }

      id = R.id.ll_scan_result;
      LinearLayout llScanResult = rootView.findViewById(id);
      if (llScanResult == null) {
        break missingId;
      }

      id = R.id.ll_scan_result_right;
      LinearLayout llScanResultRight = rootView.findViewById(id);
      if (llScanResultRight == null) {
        break missingId;
      }

      id = R.id.lv_scan_result;
      ListView lvScanResult = rootView.findViewById(id);
      if (lvScanResult == null) {
        break missingId;
      }

      id = R.id.lv_uncut_detail;
      ListView lvUncutDetail = rootView.findViewById(id);
      if (lvUncutDetail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new ActivityUncutDetailBinding((RelativeLayout) rootView, btnCutCommit,
          btnCutauditCommit, btnEditFabric, btnUncutManual, ivUncutScan, llFloat, llScanResult,
          llScanResultRight, lvScanResult, lvUncutDetail);
    }
    // Runs only after a break, so id is always one of the ten ids checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
