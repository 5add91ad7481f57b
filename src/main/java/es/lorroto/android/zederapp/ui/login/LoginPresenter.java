/*
 * Holds the login screen's logic. Each request runs on the RxJava io scheduler, and its result is
 * handled on the Android main thread, checking isViewAttached before touching the LoginView. At
 * start it loads the saved language and user id. The view then calls loadSavedPassword, and it may
 * call login. A successful login starts the instruction-type fetches and routes to a screen chosen
 * by UserStartScreenMapper. A failed login turns response-code errors into messages. Language
 * changes and password-reset requests are saved first and then passed back to the view.
 */
package es.lorroto.android.zederapp.ui.login;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode401Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode406Exception;
import es.lorroto.android.zederapp.domain.InstructionTypes;
import es.lorroto.android.zederapp.domain.UserStartScreenMapper;
import es.lorroto.android.zederapp.domain.user.GetLanguageUseCase;
import es.lorroto.android.zederapp.domain.user.GetPasswordUseCase;
import es.lorroto.android.zederapp.domain.user.GetUsernameUseCase;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.domain.user.SaveUsernameUseCase;
import es.lorroto.android.zederapp.domain.user.ValidateLoginUseCase;
import es.lorroto.android.zederapp.domain.SetSelectedLanguageUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import java.util.List;

class LoginPresenter extends BasePresenterImpl<LoginPresenter.LoginView> {

    LoginPresenter(LoginView view) {
        super(view);
    }

    public void loadInitialData() {

        // Runs independently of the username request below, and the two can finish in either
        // order. Errors are ignored, so the spinner keeps its current selection.
        new GetLanguageUseCase()
            .getLanguage()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    showLanguage(s);
                }

                @Override
                public void onError(Throwable e) {

                }

                public void showLanguage(String locale) {
                    if (isViewAttached()) {
                        getView().setLanguageSelection(locale);
                    }
                }
            });

        // On success the view's setUserId continues the flow by calling loadSavedPassword. On
        // error the chain stops here and no auto-login happens.
        new GetUsernameUseCase()
            .getUsername()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<Long>() {
                @Override
                public void onSuccess(Long aLong) {
                    showUserId(aLong);
                }

                @Override
                public void onError(Throwable e) {

                }

                public void showUserId(Long userId) {
                    if (isViewAttached()) {
                        getView().setUserId(userId);
                    }
                }
            });




    }

    /**
     * Called from the view's setUserId, so the password arrives after the id is stored. The view's
     * setPassword depends on that order to decide on auto-login.
     */
    void loadSavedPassword() {
        new GetPasswordUseCase()
            .getPassword()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    showPassword(s);
                }

                @Override
                public void onError(Throwable e) {

                }

                public void showPassword(String password) {
                    if (isViewAttached()) {
                        getView().setPassword(password);
                    }
                }
            });
    }

    void login(Long userId, String password) {

        // The progress indicator is hidden in onError and, on success, only when the view is still
        // attached.
        showProgress();


        new LoginUseCase()
            .login(userId, password)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
                   @Override
                   public void onSuccess(UserResponse response) {
                       handleSuccess(response);

                   }

                   @Override
                   public void onError(Throwable throwable) {
                       hideProgress();


                       // Both the throwable and its cause are checked, so a response-code error is
                       // recognised whether or not it arrives wrapped. The 406 and 401 cases are
                       // tested before the generic ResponseCodeException branches, so they are
                       // chosen first.
                       if (throwable.getCause() instanceof ResponseCode406Exception || throwable instanceof ResponseCode406Exception) {
                           // a password reset SMS was sent
                           if(isViewAttached()) {
                               getView().showSnackbar(getView().getContext().getString(R.string.LOGIN_RESET_PASSWORD_SMS_SENT));
                           }

                       } else if (throwable.getCause() instanceof ResponseCode401Exception || throwable instanceof ResponseCode401Exception) {
                           //login has failed, password probably was wrong
                           if(isViewAttached()) {
                               getView().showMessage(getView().getContext().getString(R.string.LOGIN_ERROR_AUTHORIZATION_MESSAGE));
                           }
                       } else if (throwable.getCause() instanceof ResponseCodeException) {
                           //something went wrong; show the error message
                           if(isViewAttached()) {
                               getView().showSnackbar(throwable.getCause().getMessage());
                           }
                       } else if (throwable instanceof ResponseCodeException) {
                           //something went wrong; show the error message
                           if(isViewAttached()) {
                               getView().showSnackbar(throwable.getMessage());
                           }
                       }
                   }

                   // When the view is gone, nothing here runs: progress stays as it was and no
                   // navigation happens. The userId and password used for routing are the
                   // arguments passed to login.
                   public void handleSuccess(UserResponse response) {
                       if(isViewAttached()) {
                           loadInstructionTypes();
                           hideProgress();
                           handleLoginResponse(response, userId, password);
                       }
                   }
               }
            );
    }

    /**
     * Sends two independent requests whose results are only logged. Login navigation does not wait
     * for them, and their failures only write an error log entry.
     */
    void loadInstructionTypes() {
        // get all worker types, all instructor types

        new InstructionTypes()
            .fetchInstructorTypes()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<InstructionTypeEntity>>() {
                @Override
                public void onSuccess(List<InstructionTypeEntity> result) {
                    logClosedTypes(result);
                }

                @Override
                public void onError(Throwable e) {
                    timber.log.Timber.e("An error occurred retrieving all instructor types");
                }

                public void logClosedTypes(List<InstructionTypeEntity> closedTypes) {
                    timber.log.Timber.d("Successfully retrieved all instructor types");
                }
            });

        new InstructionTypes()
            .fetchWorkerTypes()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<InstructionTypeEntity>>() {
                @Override
                public void onSuccess(List<InstructionTypeEntity> result) {
                    logPendingTypes(result);
                }

                @Override
                public void onError(Throwable e) {
                    timber.log.Timber.e("An error occurred retrieving worker types");
                }

                public void logPendingTypes(List<InstructionTypeEntity> pendingTypes) {
                    timber.log.Timber.d("Successfully retreived worker types");
                }
            });
    }

    private void handleLoginResponse(UserResponse response, Long userId, String password) {
        // Maps the response to a start screen. HOME and FIRSTLOGIN go through the view's
        // navigateTo, which also finishes the login screen. DOCUMENTSREVIEW calls the navigator
        // directly, and CHANGE passes the submitted credentials on to the change-password screen.
        // Any other value leaves the user on the login screen.
        switch (UserStartScreenMapper.resolveStartScreen(response)) {
            case HOME:
                if(isViewAttached()) {
                    getView().navigateTo(StartupFlow.HOME);
                }
                break;
            case FIRSTLOGIN:
                if(isViewAttached()) {
                    getView().navigateTo(StartupFlow.FIRSTLOGIN);
                }
                break;
            case DOCUMENTSREVIEW:
                if(isViewAttached()) {
                    getView().getNavigator().openDocumentationPhotos();
                }
                break;
            case CHANGE:
                if(isViewAttached()) {
                    getView().navigateToChangePassword(userId, password);
                }
                break;
            default:
                break;
        }
    }

    void onCredentialsChanged(String user, String password) {
        if(isViewAttached()) {
            // The enabled state comes directly from ValidateLoginUseCase on every text change,
            // separately from the activity's own isLoginValid check on click.
            getView().setLoginEnabled(ValidateLoginUseCase.isValidLogin(user, password));
        }
    }


    /**
     * The selected code is saved first. The view is restarted either when the save reports true,
     * or when the current configuration language differs from the requested one (compared
     * case-insensitively). When the save reports false and the language already matches, nothing
     * happens, so the spinner re-selecting the same code after a restart does not restart again.
     */
    public void changeLanguage(final String language) {

        new SetSelectedLanguageUseCase()
            .setSelectedLanguage(language)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                @Override
                public void onSuccess(Boolean saved) {
                    handleLanguageChange(saved);
                }
                @Override
                public void onError(Throwable e) {

                }

                public void handleLanguageChange(Boolean saved) {
                    if (saved || (isViewAttached() && !getView().getContext().getResources().getConfiguration().locale.getLanguage().toLowerCase().equals(language.toLowerCase()))) {
                        if (isViewAttached() ) {
                            getView().changeLanguage(language);
                        }
                    }
                }
            });
    }

    /**
     * The id is saved before navigating, with 0 when the field held no number. Navigation follows
     * any successful save whatever its Boolean result, and a failed save leaves the user on the
     * login screen.
     */
    public void openPasswordReset(Long userID) {
        // save the username, then tell the view
        new SaveUsernameUseCase()
            .saveUsername(userID)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                @Override
                public void onSuccess(Boolean saved) {
                    handleReset(saved);
                }

                @Override
                public void onError(Throwable e) {

                }

                public void handleReset(Boolean saved) {
                    if (isViewAttached() ) {
                        getView().navigateToPasswordReset();
                    }
                }
            });

    }

    /**
     * Callbacks the presenter drives. LoginActivity implements them, and each one is called only
     * from a main-thread callback after an isViewAttached check.
     */
    public interface LoginView extends MvpView {
        void navigateTo(StartupFlow type);

        void setUserId(Long userId);

        void navigateToChangePassword(Long userId, String password);

        void setLoginEnabled(boolean enabled);

        void setLanguageSelection(String locale);

        void setPassword(String password);

        void changeLanguage(String langCode);

        void navigateToPasswordReset();
    }
}
