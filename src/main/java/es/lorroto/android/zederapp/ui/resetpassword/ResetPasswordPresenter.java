/*
 * Runs the reset screen's background work. Each method runs a use case on the io scheduler,
 * handles its result on the main thread, and reaches the screen only through ResetPasswordView
 * while that view is attached. loadUsername fills the field with the stored id. resetPassword
 * shows progress and requests the reset; on success it hides progress and shows the success
 * dialog, and on failure it passes the error to handleError.
 */
package es.lorroto.android.zederapp.ui.resetpassword;

import es.lorroto.android.zederapp.domain.user.GetUsernameUseCase;
import es.lorroto.android.zederapp.domain.user.LogoutUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class ResetPasswordPresenter extends BasePresenterImpl<ResetPasswordPresenter.ResetPasswordView> {

    public ResetPasswordPresenter(ResetPasswordView baseView) {
        super(baseView);
    }

    /**
     * Fills the field with the stored user id as decimal text. Errors are only logged and
     * leave the field unchanged.
     */
    public void loadUsername(){
        new GetUsernameUseCase().getUsername()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Long>() {
                    @Override
                    public void onSuccess(Long usr) {
                        // Skipped when no view is attached, so a result that arrives late does not
                        // touch a screen that is gone.
                        if(isViewAttached()){
                            getView().setUsername(String.valueOf(usr));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }
                });

    }

    /**
     * Progress is shown before subscribing. It is hidden here only on the success path; the error
     * path only calls handleError.
     */
    public void resetPassword(Long usr){
        showProgress();
        new LogoutUseCase().resetPassword(usr)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean loggedOut) {
                        if(isViewAttached()){
                            getView().hideProgress();
                            getView().showResetSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), e);
                        }
                    }
                });
    }

    /**
     * The callbacks this presenter drives, on top of the MvpView methods it also uses, such as
     * getContext and hideProgress.
     */
    public interface ResetPasswordView extends MvpView{

        void setUsername(String usr);

        void showResetSuccess();

    }
}
