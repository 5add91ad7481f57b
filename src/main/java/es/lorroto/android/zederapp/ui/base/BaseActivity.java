package es.lorroto.android.zederapp.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ch.zeder.app.R;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.domain.InstructionTypes;
import es.lorroto.android.zederapp.ui.ActivityNavigator;
import es.lorroto.android.zederapp.ui.base.fonts.Font;
import es.lorroto.android.zederapp.ui.base.inflater.ViewInflaterInstaller;

import java.net.UnknownHostException;
import java.util.List;

/**
 * Screens tie presenter attach and detach to create and destroy, watch connectivity while resumed,
 * and share the snackbar, persistent alert and progress dialog helpers.
 */
public abstract class BaseActivity<P extends MvpPresenter> extends AppCompatActivity
    implements MvpView {

  protected static boolean connectionAlertShown = false;
  protected P presenter;
  protected Toolbar toolbar;
  private ProgressDialog progressDialog;
  private ViewGroup rootView;
  private ActivityNavigator navigator;
  private io.reactivex.disposables.Disposable connectionSubscription;
  private boolean connected = true;
  private TextView persistentAlert;
  private boolean persistentAlertShown = false;
  private String emptyText = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate so the font hook is registered before AppCompat sets up inflation
    // and before any layout is inflated.
    installFontInflater();
    super.onCreate(savedInstanceState);
    // getPresenter must already return a non-null presenter here, before the subclass's onCreate
    // body runs.
    this.getPresenter().attachView(this);
  }

  @Override
  protected void onDestroy() {
    // Detached before super so presenter callbacks arriving later see no view.
    this.getPresenter().detachView();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    try {
      super.onResume();
    }
    catch (NullPointerException e) {
      timber.log.Timber.e("BOOM");
      e.printStackTrace();
    }

    // Assumes the application class is App.
    App app = (App) getApplication();
    // After the background timer has elapsed, closed and pending instruction types are fetched
    // again; the results are only logged.
    if (app.timerElapsed) {
      new InstructionTypes().fetchInstructorTypes().subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<InstructionTypeEntity>>() {
            @Override
            public void onSuccess(List<InstructionTypeEntity> instructionTypeEntities) {
              timber.log.Timber.d("Successfully retrieved all instructor types");
            }

            @Override
            public void onError(Throwable e) {
              timber.log.Timber.e("An error occurred retrieving all instructor types");
            }
          });

      new InstructionTypes().fetchWorkerTypes().subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<InstructionTypeEntity>>() {
            @Override
            public void onSuccess(List<InstructionTypeEntity> instructionTypeEntities) {
              timber.log.Timber.d("Successfully retreived worker types");
            }

            @Override
            public void onError(Throwable e) {
              timber.log.Timber.e("An error occurred retrieving worker types");
            }
          });
    }

    // Mirrors onPause, which marks the app as background and restarts the timer.
    app.stopTimer();
    app.setForeground(true);
    // A new subscription is made on every resume and released in onPause, so at most one is live
    // per resumed screen.
    connectionSubscription = ReactiveNetwork.observeNetworkConnectivity(this)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.functions.Consumer<Connectivity>() {
          @Override
          public void accept(Connectivity status) {

            // The offline alert is shown on every lost status. onReconnected fires only on a
            // change from offline to online, because connected starts true.
            if (!status.available()) {
              timber.log.Timber.d("Whoops! connection lost");
              showOfflineMessage();
              connected = false;
            }
            else {
              timber.log.Timber.d("Cool, you are connected to " + status.typeName());
              if (!connected) {
                onReconnected();
              }
              connected = true;
            }

          }
        });
  }

  /**
   * Holds the last reported status; true before the first report.
   */
  public boolean isConnected() {
    return connected;
  }

  public void showOfflineMessage() {
    showErrorMessage(getString(R.string.GLOBAL_OFFLINE_SHORT_MESSAGE));
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (connectionSubscription != null && !connectionSubscription.isDisposed()) {
      connectionSubscription.dispose();
    }
    ((App) getApplication()).setForeground(false);
    ((App) getApplication()).startTimer();
  }

  void installFontInflater() {
    // Applies the font given in the layout attributes to every inflated TextView.
    new ViewInflaterInstaller(this.getLayoutInflater(),
        new ViewInflaterInstaller.OnViewCreatedListener() {
          @Override
          public void onViewCreated(View parent, View view, Context context,
                                    AttributeSet attrs) {
            if (view instanceof TextView) {
              Typeface font = Font.fromAttributes(context, attrs);
              if (font != null) {
                ((TextView) view).setTypeface(font);
              }
            }
          }
        });
  }

  protected abstract P getPresenter();

  @Override
  public void setContentView(int contentLayout) {
    // Every layout goes into container_main of activity_base. Subclasses pass their own frame
    // layout here, so it ends up nested inside that container, and their content is then inflated
    // into it. toolbar stays null if the layout has none.
    super.setContentView(R.layout.activity_base);
    // Views looked up in an earlier layout are gone with it, and are looked up again.
    rootView = null;
    persistentAlert = null;
    ViewGroup viewContent = findViewById(R.id.container_main);
    getLayoutInflater().inflate(contentLayout, viewContent, true);
    if (findViewById(R.id.toolbar) != null) {
      this.toolbar = this.findViewById(R.id.toolbar);
    }
  }

  @Override
  public void showError(Throwable e) {
    // Only UnknownHostException is handled; other errors show nothing.
    if (e instanceof UnknownHostException) {
      if (hasNetworkConnection()) {
        showMessage(getString(R.string.GLOBAL_ERROR_MESSAGE_LABEL));
      }
      else {
        showSnackbarWithAction(getString(R.string.GLOBAL_NETWORK_UNREACHABLE), getString(R.string.GLOBAL_RETRY), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Restarts this screen with its original intent so its extras survive.
            Intent retry = getIntent();
            finish();
            startActivity(retry);
          }
        });
      }
    }

  }

  protected boolean hasNetworkConnection() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    // A network that is still connecting counts as available.
    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
  }

  protected Snackbar createSnackbar(String message) {
    // Needs a view with id rootView in the layout.
    Snackbar snackbar = Snackbar.make(getRootView(), message, Snackbar.LENGTH_SHORT);
    View snackbarView = snackbar.getView();
    TextView textView = snackbarView.findViewById(R.id.snackbar_text);
    textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
    return snackbar;
  }

  public void showMessageRes(int resId) {
    String message = getString(resId);
    showMessage(message);
  }

  @Override
  public void showMessage(String message) {
    showSnackbarWithAction(message, null, null);
  }

  public void showSnackbarWithAction(String message, String actionText, View.OnClickListener listener) {
    Snackbar snackbar = createSnackbar(message);
    // Snackbars from showMessage get a dark red background; showSnackbar keeps the default one.
    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mainRedDark));
    // With a listener, LENGTH_INDEFINITE is passed and an action is added. An empty actionText
    // falls back to the platform OK label.
    if (listener != null) {
      snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
      snackbar.setAction(
          TextUtils.isEmpty(actionText) ? getString(android.R.string.ok) : actionText,
          listener);
    }
    snackbar.show();
  }

  public void showErrorMessage(String message) {
    showPersistentAlert(message, R.color.mainRedDark);
    persistentAlertShown = true;
  }

  public void hidePersistentAlert() {
    // Looked up once; the layout must contain persistent_alert.
    if (persistentAlert == null) persistentAlert = findViewById(R.id.persistent_alert);
    if (persistentAlert.getVisibility() == View.VISIBLE) {
      persistentAlert.setVisibility(View.GONE);
    }
    persistentAlertShown = false;
  }

  public void showPersistentAlert(String message, int color) {
    if (persistentAlert == null) persistentAlert = findViewById(R.id.persistent_alert);
    persistentAlert.setBackgroundColor(ContextCompat.getColor(this, color));

    persistentAlert.setText(message);

    if (persistentAlert.getVisibility() != View.VISIBLE) {
      persistentAlert.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showSnackbar(String message) {
    Snackbar snackbar = createSnackbar(message);
    snackbar.show();
  }

  @Override
  public ActivityNavigator getNavigator() {
    if (navigator == null) {
      navigator = new ActivityNavigator(this);
    }
    return navigator;
  }

  @Override
  public void showProgress() {
    showProgressDialog(null);
  }

  /**
   * Hides the keyboard first. A new dialog is made only when none is showing; otherwise only a
   * non-null message replaces the current one, so showProgress does not blank it. A failed show is
   * printed and ignored.
   */
  public void showProgressDialog(String message) {

    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    if (progressDialog == null || !progressDialog.isShowing()) {
      this.progressDialog = new ProgressDialog(this, R.style.NoDim);

      progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

      WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
      progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      params.dimAmount = 0.2f;

      progressDialog.setMessage(message);
      progressDialog.setCancelable(false);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.setIndeterminate(false);
      try {
        progressDialog.show();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (message != null) {
      progressDialog.setMessage(message);
    }

  }

  @Override
  public void hideProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public Context getContext() {
    return this;
  }

  /**
   * Cached after the first lookup. A null result is looked up again on the next call.
   */
  public ViewGroup getRootView() {
    if (this.rootView == null) {
      this.rootView = findViewById(R.id.rootView);
    }
    return this.rootView;
  }

  /**
   * Does not call super, so results are not passed on through the superclass; subclasses override
   * this to receive them.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  /**
   * Replaces whatever is in main_container, or container_main for plain layouts, with the new
   * layout.
   */
  public void setContentLayout(int layoutResId) {
    ViewGroup viewGroup = findViewById(R.id.main_container);
    if (viewGroup == null) {
      viewGroup = findViewById(R.id.container_main);
    }
    viewGroup.removeAllViews();
    View view = getLayoutInflater().inflate(layoutResId, viewGroup, false);

    viewGroup.addView(view);
  }

}
