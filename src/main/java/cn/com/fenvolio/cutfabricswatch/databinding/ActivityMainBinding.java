/*
 * Wraps the activity_main layout: a LinearLayout root with four buttons, one EditText and three
 * TextViews. inflate builds the tree and passes it to bind. bind finds the eight views by id in a
 * fixed order, so every field of the result is non-null; otherwise it throws, naming the first
 * view it could not find.
 */
package cn.com.fenvolio.cutfabricswatch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.com.fenvolio.cutfabricswatch.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAudit;

  @NonNull
  public final Button btnCutunaudit;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnUncut;

  /**
   * Typed EditText, unlike the three TextView fields, so callers can read and change its text as
   * input.
   */
  @NonNull
  public final EditText tvBillno;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvSamplepurpose;

  @NonNull
  public final TextView tvWarehouse;

  /**
   * Private; only bind creates instances, after every lookup has succeeded.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnAudit,
      @NonNull Button btnCutunaudit, @NonNull Button btnLogout, @NonNull Button btnUncut,
      @NonNull EditText tvBillno, @NonNull TextView tvCustomer, @NonNull TextView tvSamplepurpose,
      @NonNull TextView tvWarehouse) {
    this.rootView = rootView;
    this.btnAudit = btnAudit;
    this.btnCutunaudit = btnCutunaudit;
    this.btnLogout = btnLogout;
    this.btnUncut = btnUncut;
    this.tvBillno = tvBillno;
    this.tvCustomer = tvCustomer;
    this.tvSamplepurpose = tvSamplepurpose;
    this.tvWarehouse = tvWarehouse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the inflated LinearLayout as the value passed to bind; the parent,
    // if any, only supplies layout params until it is added below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; only the three-argument overload with a true flag gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // The four buttons are looked up first, then the text views; the first null result ends the
      // block and skips the remaining lookups.
      id = R.id.btn_audit;
      Button btnAudit = rootView.findViewById(id);
      if (btnAudit == null) {
        break missingId;
      }

      id = R.id.btn_cutunaudit;
      Button btnCutunaudit = rootView.findViewById(id);
      if (btnCutunaudit == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = rootView.findViewById(id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_uncut;
      Button btnUncut = rootView.findViewById(id);
      if (btnUncut == null) {
        break missingId;
      }

      // If this view exists with another class, the assignment throws ClassCastException instead
      // of reaching the missing-view error.
      id = R.id.tv_billno;
      EditText tvBillno = rootView.findViewById(id);
      if (tvBillno == null) {
        break missingId;
      }

      id = R.id.tv_customer;
      TextView tvCustomer = rootView.findViewById(id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_samplepurpose;
      TextView tvSamplepurpose = rootView.findViewById(id);
      if (tvSamplepurpose == null) {
        break missingId;
      }

      id = R.id.tv_warehouse;
      TextView tvWarehouse = rootView.findViewById(id);
      if (tvWarehouse == null) {
        break missingId;
      }

      // Assumes the root of activity_main is a LinearLayout; any other root fails with
      // ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, btnAudit, btnCutunaudit, btnLogout,
          btnUncut, tvBillno, tvCustomer, tvSamplepurpose, tvWarehouse);
    }
    // For example, if tv_customer and tv_warehouse are both absent, the block ends at tv_customer,
    // so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
