/*
 * Binds the activity_unaudit_detail layout, whose root is a RelativeLayout holding three buttons,
 * a scan image, three LinearLayouts and two ListViews. inflate builds the view tree and then
 * defers to bind, and bind can also wrap a tree built elsewhere. bind checks the nine views one at
 * a time in declaration order, and the first one missing ends the checks with a
 * NullPointerException that names its resource. Because the constructor is private and only bind
 * calls it, every public field is a non-null view that belongs to the same tree as getRoot().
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

public final class ActivityUnauditDetailBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAuditCommit;

  @NonNull
  public final Button btnEditFabric;

  @NonNull
  public final Button btnUnauditManual;

  @NonNull
  public final ImageView ivUnauditScan;

  @NonNull
  public final LinearLayout llFloat;

  @NonNull
  public final LinearLayout llScanResult;

  @NonNull
  public final LinearLayout llScanResultRight;

  @NonNull
  public final ListView lvScanResult;

  @NonNull
  public final ListView lvUnauditDetail;

  /**
   * Called only from bind, after all nine lookups have returned views.
   */
  private ActivityUnauditDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAuditCommit, @NonNull Button btnEditFabric,
      @NonNull Button btnUnauditManual, @NonNull ImageView ivUnauditScan,
      @NonNull LinearLayout llFloat, @NonNull LinearLayout llScanResult,
      @NonNull LinearLayout llScanResultRight, @NonNull ListView lvScanResult,
      @NonNull ListView lvUnauditDetail) {
    this.rootView = rootView;
    this.btnAuditCommit = btnAuditCommit;
    this.btnEditFabric = btnEditFabric;
    this.btnUnauditManual = btnUnauditManual;
    this.ivUnauditScan = ivUnauditScan;
    this.llFloat = llFloat;
    this.llScanResult = llScanResult;
    this.llScanResultRight = llScanResultRight;
    this.lvScanResult = lvScanResult;
    this.lvUnauditDetail = lvUnauditDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnauditDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from the XML are not applied until
    // the view is added somewhere with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnauditDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed here so the inflater can create layout params that suit it. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_unaudit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnauditDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The block label lets any failed lookup jump straight to the error path below with id still
    // set to the id that failed. If btn_audit_commit and btn_edit_fabric are found but
    // btn_unaudit_manual is not, the third check breaks out and the message names
    // btn_unaudit_manual.
    missingId: {
      id = R.id.btn_audit_commit;
      Button btnAuditCommit = rootView.findViewById(id);
      if (btnAuditCommit == null) {
        break missingId;
      }

      id = R.id.btn_edit_fabric;
      Button btnEditFabric = rootView.findViewById(id);
      if (btnEditFabric == null) {
        break missingId;
      }

      id = R.id.btn_unaudit_manual;
      Button btnUnauditManual = rootView.findViewById(id);
      if (btnUnauditManual == null) {
        break missingId;
      }

      id = R.id.iv_unaudit_scan;
      ImageView ivUnauditScan = rootView.findViewById(id);
      if (ivUnauditScan == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants; when two views share an id, it
      // returns the first one it finds.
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

      id = R.id.lv_unaudit_detail;
      ListView lvUnauditDetail = rootView.findViewById(id);
      if (lvUnauditDetail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a RelativeLayout.
      return new ActivityUnauditDetailBinding((RelativeLayout) rootView, btnAuditCommit,
          btnEditFabric, btnUnauditManual, ivUnauditScan, llFloat, llScanResult,
          llScanResultRight, lvScanResult, lvUnauditDetail);
    }
    // Reached only through a break, so id is always one of the nine ids checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
