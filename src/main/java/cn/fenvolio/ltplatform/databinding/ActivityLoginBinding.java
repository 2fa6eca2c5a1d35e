/*
 * Holds the four views of the login layout in one object, so an activity can reach the login
 * button, the auto-login checkbox and the two text fields without looking them up itself. Both
 * inflate methods end in bind. bind looks up each view in turn and either builds the holder or
 * throws, naming the first id it could not find.
 */
package cn.fenvolio.ltplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.fenvolio.ltplatform.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbAutoLogin;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginUsername;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull Button btnLogin,
      @NonNull CheckBox cbAutoLogin, @NonNull EditText etLoginPassword,
      @NonNull EditText etLoginUsername) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbAutoLogin = cbAutoLogin;
    this.etLoginPassword = etLoginPassword;
    this.etLoginUsername = etLoginUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller gets a detached root that it must set as
    // content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false so that the addView below is the only attachment.
    // The parent is still passed so that layout params can be resolved against it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_login;
      // Lookups run in the order button, checkbox, password, username, so when several views are
      // absent only the first in that order is reported.
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_auto_login;
      CheckBox cbAutoLogin = rootView.findViewById(id);
      if (cbAutoLogin == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = rootView.findViewById(id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.et_login_username;
      EditText etLoginUsername = rootView.findViewById(id);
      if (etLoginUsername == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so bind must be given the layout's root view and not one
      // of its children.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, cbAutoLogin,
          etLoginPassword, etLoginUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
