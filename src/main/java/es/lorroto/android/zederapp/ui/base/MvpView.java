package es.lorroto.android.zederapp.ui.base;

import android.content.Context;

import es.lorroto.android.zederapp.ui.ActivityNavigator;

/**
 * BaseActivity calls onReconnected only when connectivity returns after a loss.
 */
public interface MvpView {

  void showError(Throwable e);

  void showMessage(String message);

  void showSnackbar(String message);

  void onReconnected();

  void showProgress();

  ActivityNavigator getNavigator();

  void hideProgress();

  void finish();

  Context getContext();

}
