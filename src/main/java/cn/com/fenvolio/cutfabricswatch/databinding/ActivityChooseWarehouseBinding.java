/*
 * Binds the activity_choose_warehouse layout, whose root is the ListView itself, so lvWarehouse
 * and getRoot are one object. bind performs no id lookup; it rejects null and casts.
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

public final class ActivityChooseWarehouseBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView lvWarehouse;

  private ActivityChooseWarehouseBinding(@NonNull ListView rootView,
      @NonNull ListView lvWarehouse) {
    this.rootView = rootView;
    this.lvWarehouse = lvWarehouse;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseWarehouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseWarehouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value the inflated ListView; a parent, if given, only
    // supplies layout params until the explicit addView.
    View root = inflater.inflate(R.layout.activity_choose_warehouse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseWarehouseBinding bind(@NonNull View rootView) {
    // Turns a null root into a NullPointerException named after the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than ListView fails here with ClassCastException.
    ListView lvWarehouse = (ListView) rootView;

    return new ActivityChooseWarehouseBinding((ListView) rootView, lvWarehouse);
  }
}
