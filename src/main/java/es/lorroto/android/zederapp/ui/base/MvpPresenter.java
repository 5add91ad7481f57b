package es.lorroto.android.zederapp.ui.base;

/**
 * BaseActivity calls attachView in onCreate and detachView in onDestroy.
 */
public interface MvpPresenter<V extends MvpView> {

  void attachView(V view);

  void detachView();

}
