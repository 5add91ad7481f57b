/*
 * Shows a screen where a user id is entered and, after a confirmation dialog, a password reset is
 * requested for it. On creation the layout is set, the views are bound, the presenter is asked to
 * fill the field with a stored id, and the button listener is attached. The presenter later calls
 * back into setUsername and showResetSuccess. While offline the content becomes a full-screen
 * error layout. On reconnection the reset layout is restored and the whole bind sequence runs
 * again, so the fields refer to the views of the newly set layout.
 */
package es.lorroto.android.zederapp.ui.resetpassword;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.ui.base.BaseActivity;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordPresenter.ResetPasswordView {

    @BindView(R.id.reset_user_tiet)
    EditText resetUserEt;

    @BindView(R.id.reset_btn)
    Button resetButton;

    @BindView(R.id.reset_user_til)
    TextInputLayout resetUserTil;

    /**
     * Created lazily by getPresenter, so the same instance serves every call, including the ones
     * made again after reconnection.
     */
    ResetPasswordPresenter presenter;

    public ResetPasswordPresenter getPresenter(){
        if(presenter == null){
            presenter = new ResetPasswordPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        bindViews();
    }

    /**
     * ButterKnife.bind must fill the fields first: setupResetButton reads resetButton, and the
     * username that loadUsername delivers is written into resetUserEt.
     */
    private void bindViews(){
        ButterKnife.bind(this);
        getPresenter().loadUsername();
        setupResetButton();
    }

    private void setupResetButton() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows an error on the input layout and opens no dialog. The reset
                // request is sent only from the dialog's positive button.
                if(validateUsername()){
                    new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.RESET_PASSWORD_WARNING_TITLE))
                        .setMessage(getString(R.string.RESET_PASSWORD_WARNING_TEXT))
                        .setPositiveButton(getString(R.string.RESET_PASSWORD_TITLE), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The field takes at most 18 digits, so the text validateUsername
                                // lets through is always a number within long range.
                                getPresenter().resetPassword(Long.parseLong(resetUserEt.getText().toString()));
                                // The dialog closes as soon as the request starts. The outcome
                                // arrives later through showResetSuccess or the presenter's error
                                // handling.
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
                }
            }
        });
    }

    /**
     * Empty text sets the blank-username error and returns false. Any other text clears an earlier
     * error, so it does not stay shown after the user types, and returns true.
     */
    private boolean validateUsername() {
        boolean valid = true;
        if(resetUserEt.getText().toString().length() < 1) {
            resetUserTil.setError(getString(R.string.LOGIN_ERROR_BLANK_USERNAME));
            valid = false;
        } else {
            resetUserTil.setError(null);
        }
        return valid;
    }

    /**
     * The presenter calls this after a successful reset. Pressing OK closes the dialog and
     * finishes the activity, which leaves the reset screen.
     */
    @Override
    public void showResetSuccess(){
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.RESET_PASSWORD_WARNING_TITLE))
                .setMessage(getString(R.string.CHANGE_PASSWORD_SUCCESS_TEXT))
                .setPositiveButton(getString(R.string.GLOBAL_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ResetPasswordActivity.this.finish();
                    }
                })
                .show();
    }

    /**
     * Receives the stored id as decimal text from loadUsername, so the field is prefilled and can
     * be sent without typing.
     */
    @Override
    public void setUsername(String username) {
        resetUserEt.setText(username);
    }

    @Override
    public void showOfflineMessage() {
        // The base class shows its offline message first. The full-screen error layout then
        // replaces the reset form until onReconnected.
        super.showOfflineMessage();
        setContentLayout(R.layout.full_screen_error_layout);
    }

    /**
     * Removes the offline alert, restores the reset layout and repeats bindViews, which also
     * reloads the username and reattaches the button listener.
     */
    @Override
    public void onReconnected() {
        hidePersistentAlert();
        setContentLayout(R.layout.activity_reset_password);
        bindViews();
    }
}
