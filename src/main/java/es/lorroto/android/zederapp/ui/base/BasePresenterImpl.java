package es.lorroto.android.zederapp.ui.base;

import android.content.Context;
import android.content.Intent;

import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode406Exception;
import es.lorroto.android.zederapp.ui.changepassword.ChangePasswordActivity;
import es.lorroto.android.zederapp.ui.login.LoginActivity;
import es.lorroto.android.zederapp.ui.resetpassword.ResetPasswordActivity;

import java.net.SocketTimeoutException;

/**
 * The view reference is nullable. Every view call checks isViewAttached, because detachView clears
 * it when the activity is destroyed.
 */
public abstract class BasePresenterImpl<T extends MvpView> implements MvpPresenter<T> {
  private T view;

  public BasePresenterImpl(T view) {
    this.view = view;
  }

  @Override
  public void attachView(T view) {
    this.view = view;
  }

  @Override
  public void detachView() {
    this.view = null;
  }

  /**
   * Confirm if the attached view exists before manipulating it
   *
   * @return a boolean value based on the existence of the attached view.
   */
  public boolean isViewAttached() {
    return view != null;
  }

  /**
   * Return the view attached to the presenter
   *
   * @return Attached view in a presenter
   */
  public T getView() {
    return view;
  }

  protected void showProgress() {
    if (isViewAttached()) {
      getView().showProgress();
    }
  }

  protected void hideProgress() {
    if (isViewAttached()) {
      getView().hideProgress();
    }
  }

  public static class MvpViewNotAttachedException extends RuntimeException {
    public MvpViewNotAttachedException() {
      super("Please call Presenter.attachView(MvpView) before"
          + " requesting data to the Presenter");
    }
  }

  /**
   * Checks the cause before the error itself, so a ResponseCodeException wrapped in another
   * exception is handled like an unwrapped one. A 406 sends the user to login with autoLogin
   * false. Other errors only hide progress.
   */
  protected void handleError(Context context, Throwable error) {
    hideProgress();
    if (error.getCause() instanceof ResponseCodeException) {
      if (error.getCause() instanceof ResponseCode406Exception) {
        // Not done on the login, reset or change password screens, so a 406 there does not open
        // login on top of them.
        if (!(context instanceof LoginActivity) && !(context instanceof ResetPasswordActivity) && !(context instanceof ChangePasswordActivity)) {
          Intent intent = new Intent(context, LoginActivity.class);
          intent.putExtra("autoLogin", false);
          // NEW_TASK lets startActivity work from a non-activity context. CLEAR_TOP drops screens
          // above an existing LoginActivity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
              Intent.FLAG_ACTIVITY_CLEAR_TOP);
          context.startActivity(intent);
        }
      }

      if (isViewAttached()) {
        getView().showMessage(error.getCause().getMessage());
      }
    }
    else if (error instanceof ResponseCodeException) {
      if (error instanceof ResponseCode406Exception) {
        if (!(context instanceof LoginActivity) && !(context instanceof ResetPasswordActivity) && !(context instanceof ChangePasswordActivity)) {
          Intent intent = new Intent(context, LoginActivity.class);
          intent.putExtra("autoLogin", false);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
              Intent.FLAG_ACTIVITY_CLEAR_TOP);
          context.startActivity(intent);
        }
      }
      if (isViewAttached()) {
        getView().showMessage(error.getMessage());
      }
    }
    else if (error.getCause() instanceof SocketTimeoutException) {
      if (isViewAttached()) {
        getView().showMessage(error.getCause().getMessage());
      }
    }
  }
}
