/*
 * Runs the login screen: it binds the views, fills the language spinner from three parallel
 * resource arrays, and hands every user action to LoginPresenter, which calls back through the
 * LoginView methods. On start, loadInitialData fetches the saved language and user id. setUserId
 * then asks for the saved password, and setPassword may log in on its own when both values pass
 * isLoginValid and autoLogin is set. A language change restarts the activity with the same intent.
 * Any of the navigate methods hands off to the navigator.
 */
package es.lorroto.android.zederapp.ui.login;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.ui.base.BaseActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;
import es.lorroto.android.zederapp.ui.debug.DebugActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends BaseActivity implements LoginPresenter.LoginView {

    @BindView(R.id.login_btn)
    Button loginButton;
    @BindView(R.id.user_tiet)
    TextInputLayout userTil;
    @BindView(R.id.pass_tiet)
    TextInputLayout passwordTil;
    @BindView(R.id.user_et)
    EditText userEditText;
    @BindView(R.id.pass_et)
    EditText passEditText;
    @BindView(R.id.forgot_tv)
    TextView forgotPass;
    @BindView(R.id.login_language_spinner)
    Spinner languageSpinner;
    @BindView(R.id.login_floating_debug)
    FloatingActionButton debug;

    /**
     * Locale codes from R.array.locales. Index i here is the same as spinner position i, because
     * the adapter is built from this array together with the names and flags, so code and position
     * are converted through it in both directions.
     */
    String[] locales;

    TypedArray localeFlags;

    private String password;
    /**
     * Last user id shown or typed; setPassword checks this value, so it must be set before the
     * saved password comes back.
     */
    private Long userId;
    /**
     * Read from the launching intent; when the extra is missing it defaults to true, so auto-login
     * happens unless a caller passes false.
     */
    boolean autoLogin;

    @Override
    public MvpPresenter getPresenter() {
        // Goes through getLoginPresenter so the presenter is created on first use, even if the
        // base class asks for it before onCreate finishes.
        return getLoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);


        initData();

    }

    private void initData() {
        // changeLanguage restarts with getIntent(), so this flag carries over to the restarted
        // screen.
        autoLogin = getIntent().getBooleanExtra("autoLogin", true);

        locales = getResources().getStringArray(R.array.locales);
        String[] localesName = getResources().getStringArray(R.array.locales_names);
        localeFlags = getResources().obtainTypedArray(R.array.locales_flags);
        LanguageSpinnerAdapter localesAdapter = new LanguageSpinnerAdapter(getContext(), locales, localesName, localeFlags);

        languageSpinner.setAdapter(localesAdapter);


        // Starts the chain that ends in setLanguageSelection, setUserId and, through it,
        // setPassword.
        getLoginPresenter().loadInitialData();

        setupListeners();

    }

    private void setupListeners() {

        userEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields are read on every change, so the login button's enabled state always
                // reflects the current pair and not just the field being edited.
                getLoginPresenter().onCredentialsChanged(userEditText.getText().toString(), passEditText.getText().toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getLoginPresenter().onCredentialsChanged(userEditText.getText().toString(), passEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in the field as well as passed to login, so the stored id matches what was
                // last submitted.
                userId = Long.parseLong(userEditText.getText().toString());
                password = passEditText.getText().toString();

                // The id goes back through String.valueOf, so an entry of 0 becomes "0" and
                // isLoginValid rejects it.
                if (isLoginValid(String.valueOf(userId), password)) {
                    getLoginPresenter().login(userId, password);
                }
            }
        });

        debug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, DebugActivity.class));
            }
        });

        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the password TextWatcher, so onCredentialsChanged runs
                // again and re-evaluates the login button before the reset starts.
                passEditText.setText("");
                // If the field holds no number, 0 is passed to openPasswordReset.
                Long userID = 0L;
                try {
                    userID = Long.parseLong(userEditText.getText().toString());
                } catch (Exception e) {
                    // keep 0 when the field holds no number
                }
                getLoginPresenter().openPasswordReset(userID);
            }
        });

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight to a code because the spinner entries follow the order
                // of locales.
                String locale = locales[i];
                getLoginPresenter().changeLanguage(locale);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    private boolean isLoginValid(String user, String pass) {
        // A user string passes only when it is non-empty and not "0", and the password only when
        // it is non-empty. For example, ("0", "x") fails, and ("1234", "") fails.
        boolean isValid = user.length() >= 1 && !user.equals("0");

        if (pass.length() < 1) {
            isValid = false;
        }

        return isValid;
    }


    public LoginPresenter getLoginPresenter() {
        // Lazy creation into the inherited presenter field; later calls reuse the same instance.
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }

        return (LoginPresenter) presenter;
    }

    @Override
    public void setLoginEnabled(boolean isEnabled) {
        loginButton.setEnabled(isEnabled);
    }

    @Override
    public void navigateToPasswordReset() {
        getNavigator().openResetPassword();
    }


    @Override
    public void navigateToChangePassword(Long userId, String password) {
        getNavigator().openChangePassword(userId, password);
    }

    @Override
    public void navigateTo(StartupFlow type) {
        getNavigator().openMainWithLoginType(type);
        // Finishing removes the login screen from the back stack once the main flow opens.
        finish();
    }

    @Override
    public void setLanguageSelection(String locale) {
        // A non-empty code is looked up directly. An empty one falls back to the device language,
        // so with a default of "de" the spinner moves to the index of "de" in locales. indexOf
        // gives -1 for a code that is not in the array.
        if (locale.length() > 0) {
            List<String> localesList = Arrays.asList(locales);
            languageSpinner.setSelection(localesList.indexOf(locale));
        } else {
            List<String> localesList = Arrays.asList(locales);
            String defaultLocale = Locale.getDefault().getLanguage();
            languageSpinner.setSelection(localesList.indexOf(defaultLocale));
        }
    }

    @Override
    public void setUserId(Long userId) {
        // An id of 0 stands for no saved user and leaves the field empty. Either way the field
        // gets set, which fires onCredentialsChanged.
        userEditText.setText(userId == 0 ? "" : String.valueOf(userId));
        this.userId = userId;

        this.password = passEditText.getText().toString();
        // The password is requested only now, so setPassword always runs after userId is set.
        getLoginPresenter().loadSavedPassword();
    }

    @Override
    public void setPassword(String password) {
        passEditText.setText(password);

        String currentPassword = passEditText.getText().toString();
        // Uses the text read back from the field, so a null or empty saved password blocks
        // auto-login. With userId 0 the check sees "0" and also refuses.
        if (isLoginValid(String.valueOf(userId), currentPassword) && autoLogin) {
            getLoginPresenter().login(userId, currentPassword);
        }
    }

    @Override
    public void changeLanguage(String langCode) {
        Locale locale = new Locale(langCode);
        // Changes the process default and the base context configuration, so resources loaded
        // after the restart use the new language.
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // restart the activity so the new locale is applied
        finish();
        startActivity(getIntent());
        // Turns off the transition animation, so the finish-and-restart looks like an in-place
        // refresh.
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Brought back by a logout: shows the saved data again, which the logout has cleared.
        getLoginPresenter().loadInitialData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReconnected() {
        // Clears the alert shown while the connection was down.
        hidePersistentAlert();
    }
}
