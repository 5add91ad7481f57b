/*
 * Binds the three fields that ResetPasswordActivity marks with @BindView. Each id is looked up in
 * the source view and cast to the field's type, and the lookup fails if a view is missing. unbind
 * sets those fields to null and can succeed only once per binding.
 */
package es.lorroto.android.zederapp.ui.resetpassword;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
        this.target = target;

        // The string passed with each id names the field in the failure message when the view is
        // missing or has another type.
        target.resetUserEt = Utils.findRequiredViewAsType(source, R.id.reset_user_tiet, "field 'resetUserEt'", EditText.class);
        target.resetButton = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'resetButton'", Button.class);
        target.resetUserTil = Utils.findRequiredViewAsType(source, R.id.reset_user_til, "field 'resetUserTil'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resetUserEt = null;
        target.resetButton = null;
        target.resetUserTil = null;
    }
}
