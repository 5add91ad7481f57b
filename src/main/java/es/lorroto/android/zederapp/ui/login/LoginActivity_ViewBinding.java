/*
 * Fills LoginActivity's @BindView fields by looking up each id in the given root view and casting
 * it to the field's type. It also clears all of those fields again on unbind.
 */
package es.lorroto.android.zederapp.ui.login;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // If an id is missing or the view has the wrong type, ButterKnife's required lookup fails and
    // uses the quoted field name in its error.
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginButton'", Button.class);
    target.userTil = Utils.findRequiredViewAsType(source, R.id.user_tiet, "field 'userTil'", TextInputLayout.class);
    target.passwordTil = Utils.findRequiredViewAsType(source, R.id.pass_tiet, "field 'passwordTil'", TextInputLayout.class);
    target.userEditText = Utils.findRequiredViewAsType(source, R.id.user_et, "field 'userEditText'", EditText.class);
    target.passEditText = Utils.findRequiredViewAsType(source, R.id.pass_et, "field 'passEditText'", EditText.class);
    target.forgotPass = Utils.findRequiredViewAsType(source, R.id.forgot_tv, "field 'forgotPass'", TextView.class);
    target.languageSpinner = Utils.findRequiredViewAsType(source, R.id.login_language_spinner, "field 'languageSpinner'", Spinner.class);
    target.debug = Utils.findRequiredViewAsType(source, R.id.login_floating_debug, "field 'debug'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginButton = null;
    target.userTil = null;
    target.passwordTil = null;
    target.userEditText = null;
    target.passEditText = null;
    target.forgotPass = null;
    target.languageSpinner = null;
    target.debug = null;
  }
}
