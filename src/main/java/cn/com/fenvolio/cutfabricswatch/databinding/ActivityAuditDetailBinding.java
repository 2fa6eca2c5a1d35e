/*
 * Binds the activity_audit_detail layout, whose root is the ListView itself, so getRoot and
 * lvAuditDetail return the same object. bind does no id lookup; it only checks for null and casts.
 */
package cn.com.fenvolio.cutfabricswatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.fenvolio.cutfabricswatch.R;

public final class ActivityAuditDetailBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView lvAuditDetail;

  private ActivityAuditDetailBinding(@NonNull ListView rootView,
      @NonNull ListView lvAuditDetail) {
    this.rootView = rootView;
    this.lvAuditDetail = lvAuditDetail;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuditDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuditDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given here only supplies layout params; attaching is done separately so bind
    // receives the inflated ListView rather than the parent.
    View root = inflater.inflate(R.layout.activity_audit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuditDetailBinding bind(@NonNull View rootView) {
    // Gives a named NullPointerException even though the parameter is marked non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ListView.
    ListView lvAuditDetail = (ListView) rootView;

    return new ActivityAuditDetailBinding((ListView) rootView, lvAuditDetail);
  }
}
