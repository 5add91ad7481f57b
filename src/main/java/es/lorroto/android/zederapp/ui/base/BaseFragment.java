package es.lorroto.android.zederapp.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.View;

import es.lorroto.android.zederapp.ui.ActivityNavigator;

/**
 * Forwards view calls to getBaseActivity(). When that is null, the calls do nothing and
 * getNavigator returns null.
 */
public abstract class BaseFragment<P extends MvpPresenter> extends Fragment implements MvpView {

  protected P presenter;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void finish() {
    if (getActivity() != null) NavUtils.navigateUpFromSameTask(getActivity());
  }

  @Override
  public void showError(Throwable e) {
    if (getActivity() != null) this.getBaseActivity().showError(e);
  }

  @Override
  public void showMessage(String message) {
    if (this.getBaseActivity() != null) this.getBaseActivity().showMessage(message);
  }

  @Override
  public void showSnackbar(String message) {
    if (this.getBaseActivity() != null) this.getBaseActivity().showSnackbar(message);
  }

  @Override
  public ActivityNavigator getNavigator() {
    return (this.getBaseActivity() != null) ? this.getBaseActivity().getNavigator() : null;
  }

  @Override
  public void showProgress() {
    if (this.getBaseActivity() != null) this.getBaseActivity().showProgress();
  }

  @Override
  public void hideProgress() {
    if (this.getBaseActivity() != null) this.getBaseActivity().hideProgress();
  }

  protected BaseActivity getBaseActivity() {
    return (getActivity() != null && getActivity() instanceof BaseActivity)
        ? (BaseActivity) getActivity()
        : null;
  }

}
