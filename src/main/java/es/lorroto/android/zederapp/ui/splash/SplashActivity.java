/*
 * Shows the splash layout and ties SplashPresenter to the lifecycle: onResume starts its delayed
 * navigation to login, and onPause stops it and finishes the activity.
 */
package es.lorroto.android.zederapp.ui.splash;

import android.os.Bundle;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.ui.base.BaseActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;

public class SplashActivity extends BaseActivity implements SplashPresenter.SplashView {

    /**
     * Created on first use by getSplashPresenter, then reused.
     */
    SplashPresenter presenter;

    @Override
    public MvpPresenter getPresenter() {
        return getSplashPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSplashPresenter().start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSplashPresenter().stop();
        // Finishing on every pause means a later return does not land on the splash again.
        finish();
    }

    public SplashPresenter getSplashPresenter(){
        if(presenter == null){
            presenter = new SplashPresenter(this);
        }
        return presenter;
    }

    @Override
    public void navigateToLogin() {
        getNavigator().openLogin();
    }

    /**
     * Offline and reconnect events leave the splash unchanged.
     */
    @Override
    public void showOfflineMessage() {

    }

    @Override
    public void onReconnected() {

    }
}
