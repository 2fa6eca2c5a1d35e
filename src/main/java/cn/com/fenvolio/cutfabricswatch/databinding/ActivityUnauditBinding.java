/*
 * Holds direct references to the views of the activity_unaudit layout: a search image, three text
 * views and an XRecyclerView under a LinearLayout root. An instance comes either from inflate,
 * which builds the layout and hands its root to bind, or from bind on a view tree that already
 * exists. bind looks up each view by id in a fixed order and throws on the first one absent, so
 * every public field is non-null once an instance exists. All fields are final and no other state
 * is kept.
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

public final class ActivityUnauditBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, the one method the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUnauditSearch;

  @NonNull
  public final TextView tvUnauditCount;

  @NonNull
  public final TextView tvUnauditDate;

  @NonNull
  public final TextView tvUnauditDateLatest;

  @NonNull
  public final XRecyclerView xrvUnaudit;

  /**
   * Private so that every instance passes through bind and its null checks first.
   */
  private ActivityUnauditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUnauditSearch, @NonNull TextView tvUnauditCount,
      @NonNull TextView tvUnauditDate, @NonNull TextView tvUnauditDateLatest,
      @NonNull XRecyclerView xrvUnaudit) {
    this.rootView = rootView;
    this.ivUnauditSearch = ivUnauditSearch;
    this.tvUnauditCount = tvUnauditCount;
    this.tvUnauditDate = tvUnauditDate;
    this.tvUnauditDateLatest = tvUnauditDateLatest;
    this.xrvUnaudit = xrvUnaudit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnauditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to resolve the root's layout_ attributes
    // against, so those attributes are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnauditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for that
    // parent without adding the view; the add happens below only on request. When attachToParent
    // is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_unaudit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnauditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed; if
    // tv_unaudit_count is absent, id equals R.id.tv_unaudit_count and the message names that
    // resource.
    missingId: {
      id = R.id.iv_unaudit_search;
      ImageView ivUnauditSearch = rootView.findViewById(id);
      if (ivUnauditSearch == null) {
        break missingId;
      }

      id = R.id.tv_unaudit_count;
      TextView tvUnauditCount = rootView.findViewById(id);
      if (tvUnauditCount == null) {
        break missingId;
      }

      id = R.id.tv_unaudit_date;
      TextView tvUnauditDate = rootView.findViewById(id);
      if (tvUnauditDate == null) {
        break missingId;
      }

      id = R.id.tv_unaudit_date_latest;
      TextView tvUnauditDateLatest = rootView.findViewById(id);
      if (tvUnauditDateLatest == null) {
        break missingId;
      }

      id = R.id.xrv_unaudit;
      XRecyclerView xrvUnaudit = rootView.findViewById(id);
      if (xrvUnaudit == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityUnauditBinding((LinearLayout) rootView, ivUnauditSearch, tvUnauditCount,
          tvUnauditDate, tvUnauditDateLatest, xrvUnaudit);
    }
    // getResourceName returns the full package:type/entry name, which is easier to read in the
    // message than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
