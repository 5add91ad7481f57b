/*
 * Looks up ChangePasswordActivity's four form views in the given source view, casts each to its
 * field type and writes it into the activity. unbind clears them again.
 */
package es.lorroto.android.zederapp.ui.changepassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes Butter Knife throw,
    // with the field named in the message.
    target.newPassEt = Utils.findRequiredViewAsType(source, R.id.new_pass_tiet, "field 'newPassEt'", EditText.class);
    target.confirmNewPassEt = Utils.findRequiredViewAsType(source, R.id.confirm_new_pass_tiet, "field 'confirmNewPassEt'", EditText.class);
    target.confirmNewBtn = Utils.findRequiredViewAsType(source, R.id.change_pass_btn, "field 'confirmNewBtn'", Button.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.iconProgressBar, "field 'bar'", IconRoundCornerProgressBar.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // The target is nulled first, so a second unbind call fails with this exception instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPassEt = null;
    target.confirmNewPassEt = null;
    target.confirmNewBtn = null;
    target.bar = null;
  }
}
