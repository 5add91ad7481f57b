/*
 * Screen where the user types and confirms a new password, with live strength and mismatch
 * feedback. Both entries go to ChangePasswordPresenter, which takes the user id and current
 * password from the launching intent. The presenter is created lazily and kept in the inherited
 * presenter field. After a successful change, a dialog clears the stored login password and closes
 * the screen. Going offline swaps in an error layout, and reconnecting rebuilds the form.
 */
package es.lorroto.android.zederapp.ui.changepassword;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.akexorcist.roundcornerprogressbar.IconRoundCornerProgressBar;

import es.lorroto.android.zederapp.data.model.PasswordStrength;
import es.lorroto.android.zederapp.domain.ParseTypeUseCase;
import es.lorroto.android.zederapp.ui.base.BaseActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordPresenter.ChangePasswordView {

    @BindView(R.id.new_pass_tiet)
    EditText newPassEt;
    @BindView(R.id.confirm_new_pass_tiet)
    EditText confirmNewPassEt;
    @BindView(R.id.change_pass_btn)
    Button confirmNewBtn;
    @BindView(R.id.iconProgressBar)
    IconRoundCornerProgressBar bar;


    @Override
    protected MvpPresenter getPresenter() {
        return getChangePasswordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUpViews binds its fields. Credentials are loaded first
        // so the presenter holds them before any click can reach changePassword.
        setContentView(R.layout.activity_change_password);
        getChangePasswordPresenter().loadCredentials();
        setUpViews();
    }

    private void setUpViews() {
        // Binding runs again after reconnection, because the replaced layout would otherwise leave
        // the fields pointing at old views.
        ButterKnife.bind(this);
        setUpListeners();
    }

    private void setUpListeners() {
        confirmNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPass = newPassEt.getText().toString();
                String confirmPass = confirmNewPassEt.getText().toString();
                getChangePasswordPresenter().changePassword(newPass, confirmPass);

            }
        });

        newPassEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strength is recomputed on every keystroke. Its percentage sets the bar length,
                // and its color resource id is resolved to an actual color.
                PasswordStrength passwordStrength = ParseTypeUseCase.checkStrength(s.toString());
                bar.setProgress(passwordStrength.getPercentage());
                bar.setProgressColor(ContextCompat.getColor(getContext(), passwordStrength.getColorId()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmNewPassEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits to the confirmation field run this check. An error is shown while the
                // two texts differ and is cleared with null once they match.
                if (!confirmNewPassEt.getText().toString().equals(newPassEt.getText().toString())
                        ) {
                    confirmNewPassEt.setError(getString(R.string.CHANGE_PASSWORD_ERROR_MATCH));
                } else {
                    confirmNewPassEt.setError(null);
                }
            }
        });
    }

    /**
     * Creates the presenter on first call, so getPresenter, onCreate and the listeners all share
     * one instance.
     */
    protected ChangePasswordPresenter getChangePasswordPresenter() {
        if (presenter == null) {
            presenter = new ChangePasswordPresenter(this);
        }
        return (ChangePasswordPresenter) presenter;
    }

    @Override
    public void showSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.CHANGE_PASSWORD_TITLE))
                .setMessage(getString(R.string.CHANGE_PASSWORD_SUCCESS_TEXT))
                .setPositiveButton(getString(R.string.GLOBAL_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK drops the saved login password and then ends this activity.
                        getChangePasswordPresenter().removeStoredPassword();
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public Long getWorkerId () {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getLong returns 0 when the "user" extra is absent, which matches the fallback
            // used when there are no extras at all.
            return getIntent().getExtras().getLong("user");
        }
        return 0L;
    }

    @Override
    public String getPassword() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getString returns null when the "pass" extra is absent, unlike the
            // empty-string fallback used when there are no extras.
            return getIntent().getExtras().getString("pass");
        }
        return "";
    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        // The form is replaced by the full-screen error layout, so its bound views are gone until
        // onReconnected.
        setContentLayout(R.layout.full_screen_error_layout);
    }

    @Override
    public void onReconnected() {
        this.hidePersistentAlert();
        // Restores the form layout, then rebinds the fields and reattaches the listeners to the
        // new views.
        setContentLayout(R.layout.activity_change_password);
        setUpViews();
    }
}
