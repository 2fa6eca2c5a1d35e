/*
 * Wraps the activity_edit_fabric layout: a RelativeLayout root with three buttons and six EditText
 * fields. inflate builds the tree and hands the root to bind. bind finds the nine views in a fixed
 * order and either returns a binding in which every field is non-null or throws, naming the first
 * view that was absent.
 */
package cn.com.fenvolio.cutfabricswatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.fenvolio.cutfabricswatch.R;

public final class ActivityEditFabricBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnEditFabric;

  @NonNull
  public final Button btnIsbottom;

  @NonNull
  public final Button btnIsunbottom;

  @NonNull
  public final EditText etFabricCwh;

  @NonNull
  public final EditText etFabricKczl;

  @NonNull
  public final EditText etFabricSlm;

  @NonNull
  public final EditText etFabricSly;

  @NonNull
  public final EditText etFabricXh;

  @NonNull
  public final EditText etFabricXswlh;

  /**
   * Private; bind is the only caller, and it passes views only after all nine lookups have
   * returned non-null.
   */
  private ActivityEditFabricBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnEditFabric, @NonNull Button btnIsbottom, @NonNull Button btnIsunbottom,
      @NonNull EditText etFabricCwh, @NonNull EditText etFabricKczl, @NonNull EditText etFabricSlm,
      @NonNull EditText etFabricSly, @NonNull EditText etFabricXh, @NonNull EditText etFabricXswlh) {
    this.rootView = rootView;
    this.btnEditFabric = btnEditFabric;
    this.btnIsbottom = btnIsbottom;
    this.btnIsunbottom = btnIsunbottom;
    this.etFabricCwh = etFabricCwh;
    this.etFabricKczl = etFabricKczl;
    this.etFabricSlm = etFabricSlm;
    this.etFabricSly = etFabricSly;
    this.etFabricXh = etFabricXh;
    this.etFabricXswlh = etFabricXswlh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditFabricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditFabricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout's own root, which bind needs;
    // any parent only lends layout params until the explicit addView.
    View root = inflater.inflate(R.layout.activity_edit_fabric, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditFabricBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The three buttons are looked up before the six text fields; the first null result ends the
      // block, so later ids are not searched.
      id = R.id.btn_edit_fabric;
      Button btnEditFabric = rootView.findViewById(id);
      if (btnEditFabric == null) {
        break missingId;
      }

      id = R.id.btn_isbottom;
      Button btnIsbottom = rootView.findViewById(id);
      if (btnIsbottom == null) {
        break missingId;
      }

      id = R.id.btn_isunbottom;
      Button btnIsunbottom = rootView.findViewById(id);
      if (btnIsunbottom == null) {
        break missingId;
      }

      // Each EditText is bound through generic findViewById; a view with the right id but another
      // class fails with ClassCastException rather than the missing-view error.
      id = R.id.et_fabric_cwh;
      EditText etFabricCwh = rootView.findViewById(id);
      if (etFabricCwh == null) {
        break missingId;
      }

      id = R.id.et_fabric_kczl;
      EditText etFabricKczl = rootView.findViewById(id);
      if (etFabricKczl == null) {
        break missingId;
      }

      id = R.id.et_fabric_slm;
      EditText etFabricSlm = rootView.findViewById(id);
      if (etFabricSlm == null) {
        break missingId;
      }

      id = R.id.et_fabric_sly;
      EditText etFabricSly = rootView.findViewById(id);
      if (etFabricSly == null) {
        break missingId;
      }

      id = R.id.et_fabric_xh;
      EditText etFabricXh = rootView.findViewById(id);
      if (etFabricXh == null) {
        break missingId;
      }

      // This is the last check; if only this view is missing, the eight earlier lookups succeed
      // and the message names et_fabric_xswlh.
      id = R.id.et_fabric_xswlh;
      EditText etFabricXswlh = rootView.findViewById(id);
      if (etFabricXswlh == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails here with ClassCastException.
      return new ActivityEditFabricBinding((RelativeLayout) rootView, btnEditFabric, btnIsbottom,
          btnIsunbottom, etFabricCwh, etFabricKczl, etFabricSlm, etFabricSly, etFabricXh,
          etFabricXswlh);
    }
    // id still holds the value that failed, and getResourceName turns it into a readable resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
