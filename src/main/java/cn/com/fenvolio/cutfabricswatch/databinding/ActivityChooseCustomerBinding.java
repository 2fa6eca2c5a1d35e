/*
 * Binds the activity_choose_customer layout, whose root view is the ListView itself, so lvCustomer
 * and getRoot refer to one object. No child lookup happens; bind only rejects null and casts.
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

public final class ActivityChooseCustomerBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView lvCustomer;

  private ActivityChooseCustomerBinding(@NonNull ListView rootView,
      @NonNull ListView lvCustomer) {
    this.rootView = rootView;
    this.lvCustomer = lvCustomer;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means bind always gets the inflated ListView, not the parent; attachment to the
    // parent happens on the next line when requested.
    View root = inflater.inflate(R.layout.activity_choose_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseCustomerBinding bind(@NonNull View rootView) {
    // Explicit check so a null root fails with a named NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    ListView lvCustomer = (ListView) rootView;

    return new ActivityChooseCustomerBinding((ListView) rootView, lvCustomer);
  }
}
