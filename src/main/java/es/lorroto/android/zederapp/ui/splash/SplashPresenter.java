package es.lorroto.android.zederapp.ui.splash;

import android.os.Handler;

import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

/**
 * Shows the splash for a fixed time, then asks the view to navigate to login.
 */
public class SplashPresenter extends BasePresenterImpl<SplashPresenter.SplashView> {

    /**
     * Bound to the looper of the thread that builds the presenter, so the runnable runs on that
     * thread.
     */
    private Handler handler = new Handler();

    private Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // The delay may end after the view is gone, so navigation needs the attach check.
            if(isViewAttached()){
                getView().navigateToLogin();
            }
        }
    };

    public SplashPresenter(SplashView view) {
        super(view);
    }

    public void start(){
        // The delay is 2000 ms, so about 2 seconds pass before navigateToLogin.
        handler.postDelayed(navigateRunnable, 2000);
    }

    public void stop(){
        handler.removeCallbacks(navigateRunnable);
    }

    public interface SplashView extends MvpView {
        void navigateToLogin();
    }
}
