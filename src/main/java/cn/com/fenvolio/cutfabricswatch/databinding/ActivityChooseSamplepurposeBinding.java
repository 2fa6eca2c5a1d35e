/*
 * Binds the activity_choose_samplepurpose layout, whose root view is the ListView itself, so
 * lvSamplepurpose and getRoot return the same instance. bind skips id lookups and only checks for
 * null before casting.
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

public final class ActivityChooseSamplepurposeBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView lvSamplepurpose;

  private ActivityChooseSamplepurposeBinding(@NonNull ListView rootView,
      @NonNull ListView lvSamplepurpose) {
    this.rootView = rootView;
    this.lvSamplepurpose = lvSamplepurpose;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseSamplepurposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseSamplepurposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; it is attached below when asked, so the value
    // handed to bind is always the ListView itself.
    View root = inflater.inflate(R.layout.activity_choose_samplepurpose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseSamplepurposeBinding bind(@NonNull View rootView) {
    // Rejects a null root with a named NullPointerException despite the non-null annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout's root is not a ListView.
    ListView lvSamplepurpose = (ListView) rootView;

    return new ActivityChooseSamplepurposeBinding((ListView) rootView, lvSamplepurpose);
  }
}
