/*
 * Holds the views of the phone login layout: the send and verify buttons and the phone-number and
 * code fields. An activity reaches them through this single object. Inflation and binding follow
 * one path: inflate builds the view tree and hands its root to bind. bind checks every required
 * view before constructing the holder, so a holder never exists with a missing field.
 */
package cn.fenvolio.ltplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.fenvolio.ltplatform.R;

public final class ActivityLoginphoneBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSendcatpcha;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etLoginCatpcha;

  @NonNull
  public final EditText etLoginPhonenumber;

  private ActivityLoginphoneBinding(@NonNull ScrollView rootView, @NonNull Button btnSendcatpcha,
      @NonNull Button btnVerify, @NonNull EditText etLoginCatpcha,
      @NonNull EditText etLoginPhonenumber) {
    this.rootView = rootView;
    this.btnSendcatpcha = btnSendcatpcha;
    this.btnVerify = btnVerify;
    this.etLoginCatpcha = etLoginCatpcha;
    this.etLoginPhonenumber = etLoginPhonenumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginphoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is unattached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here and done by hand below only when asked, which keeps a single
    // code path for both cases.
    View root = inflater.inflate(R.layout.activity_loginphone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginphoneBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The id is written before each lookup so that, on a break, it still identifies the view
      // that failed.
      id = R.id.btn_sendcatpcha;
      Button btnSendcatpcha = rootView.findViewById(id);
      if (btnSendcatpcha == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      Button btnVerify = rootView.findViewById(id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_login_catpcha;
      EditText etLoginCatpcha = rootView.findViewById(id);
      if (etLoginCatpcha == null) {
        break missingId;
      }

      id = R.id.et_login_phonenumber;
      EditText etLoginPhonenumber = rootView.findViewById(id);
      if (etLoginPhonenumber == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the passed view to be the
      // ScrollView at the layout's root.
      return new ActivityLoginphoneBinding((ScrollView) rootView, btnSendcatpcha, btnVerify,
          etLoginCatpcha, etLoginPhonenumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its readable resource name, so a missing
    // btn_verify is reported by that name rather than as a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
