/*
 * Wraps the activity_cutunaudit_detail layout, a RelativeLayout root holding a cancel button and a
 * ListView. inflate builds the tree and passes it to bind. bind looks up the two children by id
 * and returns a complete binding or throws, naming the first view it could not find.
 */
package cn.com.fenvolio.cutfabricswatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.fenvolio.cutfabricswatch.R;

public final class ActivityCutunauditDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCutcancel;

  @NonNull
  public final ListView lvUnauditDetail;

  private ActivityCutunauditDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCutcancel, @NonNull ListView lvUnauditDetail) {
    this.rootView = rootView;
    this.btnCutcancel = btnCutcancel;
    this.lvUnauditDetail = lvUnauditDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCutunauditDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCutunauditDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so bind always
    // gets the inflated RelativeLayout.
    View root = inflater.inflate(R.layout.activity_cutunaudit_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the single-argument overload passes null with false and skips
      // this.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCutunauditDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Looked up first, so if both views are absent the error names btn_cutcancel.
      id = R.id.btn_cutcancel;
      Button btnCutcancel = rootView.findViewById(id);
      if (btnCutcancel == null) {
        break missingId;
      }

      id = R.id.lv_unaudit_detail;
      ListView lvUnauditDetail = rootView.findViewById(id);
      if (lvUnauditDetail == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityCutunauditDetailBinding((RelativeLayout) rootView, btnCutcancel,
          lvUnauditDetail);
    }
    // id is the one that failed, and getResourceName turns it into its readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
