/*
 * Runs the password change for the screen. loadCredentials copies the user id and current password
 * from the view. changePassword then passes them, with both new entries, to ChangePasswordUseCase
 * on an I/O thread and delivers the outcome on the main thread. A success removes the saved login
 * password and shows the view's dialog, while errors go to the shared handler. loadCredentials
 * must run first, or the use case receives a null id and password.
 */
package es.lorroto.android.zederapp.ui.changepassword;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.domain.user.ChangePasswordUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordPresenter extends BasePresenterImpl<ChangePasswordPresenter.ChangePasswordView> {

    private Long userId;
    private String password;

    public ChangePasswordPresenter(ChangePasswordView view) {
        super(view);
    }

    public void loadCredentials() {
        if (isViewAttached()) {
            // Nothing is read when no view is attached, so both fields stay null.
            userId = getView().getWorkerId();
            password = getView().getPassword();
        }
    }
    void changePassword (String newPassword, String confirmPassword) {
        showProgress();
        new ChangePasswordUseCase().changePassword(userId, password, newPassword, confirmPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                onPasswordChanged(success);
            }

            @Override
            public void onError(Throwable throwable) {
                // Every error goes to handleError first, while the view is attached; only
                // ChangePasswordException also shows its message in a snackbar.
                if (isViewAttached()) {
                    handleError(getView().getContext(), throwable);
                }

                if (throwable instanceof ChangePasswordUseCase.ChangePasswordException) {
                    if (isViewAttached()) {
                        getView().showSnackbar(throwable.getMessage());
                    }
                }
            }

            public void onPasswordChanged(Boolean success) {
                hideProgress();
                // Runs for any emitted Boolean, true or false: progress is hidden and the saved
                // login password is removed before the dialog is shown.
                PreferencesStore.getInstance().remove(PreferenceKey.LOGIN_PASSWORD.getKey());
                if (isViewAttached()) {
                    getView().showSuccessDialog();
                }
            }
        });
    }

    /**
     * Called from the success dialog; it removes the same preference key as the success path
     * above.
     */
    public void removeStoredPassword() {
        PreferencesStore.getInstance().remove(PreferenceKey.LOGIN_PASSWORD.getKey());
    }

    public interface ChangePasswordView extends MvpView {
        void showSuccessDialog ();
        Long getWorkerId();
        String getPassword();
    }

}
