/*
 * Binds the activity_uncut layout: a LinearLayout root holding a search image, three text views
 * and an XRecyclerView. inflate builds the layout and passes its root to bind, and bind can also
 * be called on a tree that already exists. bind looks up the five views in order and stops at the
 * first one absent, throwing a NullPointerException that names it; otherwise every field it sets
 * is non-null. The fields are final, so a binding always refers to the views it was built with.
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

public final class ActivityUncutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which satisfies the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUncutSearch;

  @NonNull
  public final TextView tvUncutCount;

  @NonNull
  public final TextView tvUncutDate;

  @NonNull
  public final TextView tvUncutDateLatest;

  @NonNull
  public final XRecyclerView xrvUncut;

  /**
   * Private, so that construction only happens once bind has checked all five views.
   */
  private ActivityUncutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUncutSearch,
      @NonNull TextView tvUncutCount, @NonNull TextView tvUncutDate,
      @NonNull TextView tvUncutDateLatest, @NonNull XRecyclerView xrvUncut) {
    this.rootView = rootView;
    this.ivUncutSearch = ivUncutSearch;
    this.tvUncutCount = tvUncutCount;
    this.tvUncutDate = tvUncutDate;
    this.tvUncutDateLatest = tvUncutDateLatest;
    this.xrvUncut = xrvUncut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUncutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes from the XML are not applied at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUncutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the inflater only uses parent for layout params; the add
    // is done separately below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_uncut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUncutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break leaves id pointing at the view that failed; a
    // missing xrv_uncut, for example, is reported as xrv_uncut even though the four views before
    // it were found.
    missingId: {
      id = R.id.iv_uncut_search;
      ImageView ivUncutSearch = rootView.findViewById(id);
      if (ivUncutSearch == null) {
        break missingId;
      }

      id = R.id.tv_uncut_count;
      TextView tvUncutCount = rootView.findViewById(id);
      if (tvUncutCount == null) {
        break missingId;
      }

      id = R.id.tv_uncut_date;
      TextView tvUncutDate = rootView.findViewById(id);
      if (tvUncutDate == null) {
        break missingId;
      }

      id = R.id.tv_uncut_date_latest;
      TextView tvUncutDateLatest = rootView.findViewById(id);
      if (tvUncutDateLatest == null) {
        break missingId;
      }

      id = R.id.xrv_uncut;
      XRecyclerView xrvUncut = rootView.findViewById(id);
      if (xrvUncut == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityUncutBinding((LinearLayout) rootView, ivUncutSearch, tvUncutCount,
          tvUncutDate, tvUncutDateLatest, xrvUncut);
    }
    // Turns the integer id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
