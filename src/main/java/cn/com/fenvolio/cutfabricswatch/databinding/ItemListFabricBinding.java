/*
 * Binds the item_list_fabric layout, a LinearLayout root with five text views. inflate builds the
 * layout and passes its root to bind, and bind alone can wrap a view that is already inflated.
 * bind looks up the five text views in a fixed order and throws a NullPointerException naming the
 * first one missing, so an instance always holds five non-null views from the same tree.
 */
package cn.com.fenvolio.cutfabricswatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.fenvolio.cutfabricswatch.R;

public final class ItemListFabricBinding implements ViewBinding {
  /**
   * Private; reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemFabricCwh;

  @NonNull
  public final TextView itemFabricDjbh;

  @NonNull
  public final TextView itemFabricLydwmc;

  @NonNull
  public final TextView itemFabricMlbm;

  @NonNull
  public final TextView itemFabricXh;

  /**
   * Private, so every instance goes through the checks in bind.
   */
  private ItemListFabricBinding(@NonNull LinearLayout rootView, @NonNull TextView itemFabricCwh,
      @NonNull TextView itemFabricDjbh, @NonNull TextView itemFabricLydwmc,
      @NonNull TextView itemFabricMlbm, @NonNull TextView itemFabricXh) {
    this.rootView = rootView;
    this.itemFabricCwh = itemFabricCwh;
    this.itemFabricDjbh = itemFabricDjbh;
    this.itemFabricLydwmc = itemFabricLydwmc;
    this.itemFabricMlbm = itemFabricMlbm;
    this.itemFabricXh = itemFabricXh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListFabricBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes from the XML unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListFabricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For a row that a ListView or RecyclerView adds by itself, attachToParent must stay false,
    // since those containers add their children themselves and do not accept one added through
    // addView. A true value also needs a non-null parent.
    View root = inflater.inflate(R.layout.item_list_fabric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListFabricBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view that failed; a missing
    // item_fabric_mlbm is reported as item_fabric_mlbm even though the three views before it were
    // found.
    missingId: {
      id = R.id.item_fabric_cwh;
      TextView itemFabricCwh = rootView.findViewById(id);
      if (itemFabricCwh == null) {
        break missingId;
      }

      id = R.id.item_fabric_djbh;
      TextView itemFabricDjbh = rootView.findViewById(id);
      if (itemFabricDjbh == null) {
        break missingId;
      }

      id = R.id.item_fabric_lydwmc;
      TextView itemFabricLydwmc = rootView.findViewById(id);
      if (itemFabricLydwmc == null) {
        break missingId;
      }

      id = R.id.item_fabric_mlbm;
      TextView itemFabricMlbm = rootView.findViewById(id);
      if (itemFabricMlbm == null) {
        break missingId;
      }

      id = R.id.item_fabric_xh;
      TextView itemFabricXh = rootView.findViewById(id);
      if (itemFabricXh == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a LinearLayout.
      return new ItemListFabricBinding((LinearLayout) rootView, itemFabricCwh, itemFabricDjbh,
          itemFabricLydwmc, itemFabricMlbm, itemFabricXh);
    }
    // The full package:type/entry resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
