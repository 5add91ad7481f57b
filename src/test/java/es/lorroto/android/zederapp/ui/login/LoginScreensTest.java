/*
 * Drives the login-related screens under Robolectric against the in-process backend: the
 * launcher's splash, login by worker number and password, automatic login from stored credentials,
 * logout back to a reused login screen, the language choice, password reset and a password change
 * the server requires. Each test starts from cleared preferences with English selected and ends
 * with the JVM default locale restored. The tests read PreferencesStore and the backend's user
 * records to check what was persisted. Screens are opened through Screens.launch or, where one
 * screen must be stopped and resumed, through an ActivityController.
 */
package es.lorroto.android.zederapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.ui.Screens;
import es.lorroto.android.zederapp.ui.changepassword.ChangePasswordActivity;
import es.lorroto.android.zederapp.ui.documentationphotos.DocumentationPhotosActivity;
import es.lorroto.android.zederapp.ui.main.MainActivity;
import es.lorroto.android.zederapp.ui.resetpassword.ResetPasswordActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Captured when the test instance is built; the language test changes Locale's JVM-wide
     * default, which would otherwise leak into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void englishIsChosen() {
        // Clearing removes any stored credentials, so a launch only logs in by itself when a test
        // stores them first.
        PreferencesStore.getInstance().clear();
        PreferencesStore.getInstance().putString(PreferenceKey.SELECTED_LANGUAGE.getKey(), "en");
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static LoginActivity login() {
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Assumes the latest dialog is a support AlertDialog; any other type fails the cast.
     */
    private static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
    }

    @Test
    public void theLauncherShowsTheSplashAndThenLogin() {
        // The package's launch intent starts the splash; advancing three seconds lets its delayed
        // start of the login screen run.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Screens.launch(launcher);
        Screens.pass(Duration.ofSeconds(3));

        assertEquals(LoginActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
    }

    @Test
    public void logsInWithWorkerNumberAndPasswordOnly() {
        LoginActivity screen = login();
        type(screen, R.id.pass_et, "Worker12");
        // With only a password typed the login button stays disabled; it becomes enabled once a
        // worker number is present too.
        assertFalse(screen.findViewById(R.id.login_btn).isEnabled());

        type(screen, R.id.user_et, "1002");
        type(screen, R.id.pass_et, "Wrong123");
        assertTrue(screen.findViewById(R.id.login_btn).isEnabled());
        screen.findViewById(R.id.login_btn).performClick();
        // A wrong password keeps the user on the login screen with the authorization message.
        Screens.waitFor("the authorization message", () -> Screens.shows(screen, screen.getString(R.string.LOGIN_ERROR_AUTHORIZATION_MESSAGE)));

        type(screen, R.id.pass_et, "Worker12");
        screen.findViewById(R.id.login_btn).performClick();
        // A one-element array lets the wait condition hand out the started intent it found.
        Intent[] next = new Intent[1];
        Screens.waitFor("home", () -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Login finishes itself after starting home, so going back does not return to it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedCredentialsLogInByThemselves() throws Exception {
        // Credentials are stored as a long worker number and a password before the login screen is
        // launched.
        PreferencesStore.getInstance().putLong(PreferenceKey.LOGIN_USERNAME.getKey(), 1002L);
        PreferencesStore.getInstance().putString(PreferenceKey.LOGIN_PASSWORD.getKey(), "Worker12");

        login();

        Intent[] next = new Intent[1];
        Screens.waitFor("home", () -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Only once: a second start would come from a second auto-login.
        Thread.sleep(1000);
        Screens.pass(Duration.ofSeconds(1));
        assertNull(Screens.nextStarted());
    }

    @Test
    public void aLogoutBackToThisScreenEmptiesIt() {
        // Built through a controller so the same instance can be stopped and then restarted with a
        // new intent after the logout.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        type(screen.get(), R.id.user_et, "1006");
        type(screen.get(), R.id.pass_et, "Docs1234");
        screen.get().findViewById(R.id.login_btn).performClick();
        // Worker 1006 lands on the documentation photos screen rather than home after login.
        Screens.started(DocumentationPhotosActivity.class);
        screen.pause().stop();

        MainActivity home = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The home button on the main screen asks for logout; confirming it starts the login
        // screen, whose intent is fed to the stopped instance.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        screen.restart().newIntent(Screens.started(LoginActivity.class)).resume();
        // The reused login screen must show both fields empty once it resumes after the logout.
        Screens.waitFor("the empty form", () -> ((EditText) screen.get().findViewById(R.id.user_et)).getText().length() == 0
                && ((EditText) screen.get().findViewById(R.id.pass_et)).getText().length() == 0);
    }

    @Test
    public void choosingALanguageStoresItAndRestartsInIt() {
        LoginActivity screen = login();

        ((Spinner) screen.findViewById(R.id.login_language_spinner)).setSelection(1);
        Screens.waitFor("the restart", () -> screen.isFinishing());

        assertEquals("de", PreferencesStore.getInstance().getString(PreferenceKey.SELECTED_LANGUAGE.getKey()));
        assertEquals("de", Locale.getDefault().getLanguage());
        // The next started login screen shows German labels, matching the stored "de" preference
        // and the default locale.
        LoginActivity restarted = Screens.follow();
        assertTrue(Screens.shows(restarted, "Anmelden"));
        assertTrue(Screens.shows(restarted, "Passwort vergessen?"));
    }

    @Test
    public void aPasswordResetIsRequestedForTheTypedWorker() {
        LoginActivity screen = login();
        // The typed worker number is carried over to the reset screen's field.
        type(screen, R.id.user_et, "1003");
        screen.findViewById(R.id.forgot_tv).performClick();
        ResetPasswordActivity reset = Screens.follow();
        Screens.waitFor("the stored worker number", () -> "1003".equals(((EditText) reset.findViewById(R.id.reset_user_tiet)).getText().toString()));

        // Clearing the field and pressing reset shows the blank-username error on the layout
        // without asking the server.
        type(reset, R.id.reset_user_tiet, "");
        reset.findViewById(R.id.reset_btn).performClick();
        assertEquals(reset.getString(R.string.LOGIN_ERROR_BLANK_USERNAME), ((TextInputLayout) reset.findViewById(R.id.reset_user_til)).getError().toString());

        // At most 18 digits, as on the login screen, so the number always parses.
        type(reset, R.id.reset_user_tiet, "12345678901234567890");
        // Twenty typed digits are cut to the first 18, and any 18-digit number stays below
        // Long.MAX_VALUE, which has 19 digits.
        assertEquals("123456789012345678", ((EditText) reset.findViewById(R.id.reset_user_tiet)).getText().toString());

        type(reset, R.id.reset_user_tiet, "98765");
        // Reset first asks for confirmation; once confirmed, the unknown number 98765 gets the
        // server's not-found text and the screen stays open.
        reset.findViewById(R.id.reset_btn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Screens.waitFor("the not-found message", () -> Screens.shows(reset, reset.getString(R.string.GLOBAL_SERVER_ERROR_NOT_FOUND_TEXT)));
        assertFalse(reset.isFinishing());

        type(reset, R.id.reset_user_tiet, "1003");
        reset.findViewById(R.id.reset_btn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // For existing worker 1003 the server marks the password as reset and a dialog is shown.
        Screens.waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && backend.state().user(1003).passwordResetByServer);
    }

    @Test
    public void aWorkerTheServerAsksSetsANewPassword() {
        LoginActivity screen = login();
        // Worker 1005's login leads straight to the change-password screen rather than home.
        type(screen, R.id.user_et, "1005");
        type(screen, R.id.pass_et, "Reset123");
        screen.findViewById(R.id.login_btn).performClick();
        ChangePasswordActivity change = Screens.follow();

        type(change, R.id.new_pass_tiet, "Newpass12");
        type(change, R.id.confirm_new_pass_tiet, "Newpass13");
        change.findViewById(R.id.change_pass_btn).performClick();
        // Mismatched new and confirmation passwords are rejected on the screen, and the server
        // password is untouched.
        Screens.waitFor("the mismatch message", () -> Screens.shows(change, change.getString(R.string.CHANGE_PASSWORD_ERROR_MATCH)));
        assertEquals("Reset123", backend.state().user(1005).password);

        // The server refuses the change when the password the app sends is no longer the worker's.
        backend.state().user(1005).password = "Other123";
        type(change, R.id.confirm_new_pass_tiet, "Newpass12");
        change.findViewById(R.id.change_pass_btn).performClick();
        Screens.waitFor("the refusal", () -> Screens.shows(change, change.getString(R.string.GLOBAL_SERVER_ERROR_UNAUTHORIZED_TEXT)));
        assertEquals("Other123", backend.state().user(1005).password);
        // After the refusal the stored login password is still the old one.
        assertEquals("Reset123", PreferencesStore.getInstance().getString(PreferenceKey.LOGIN_PASSWORD.getKey()));

        // With the server password set back to what the app sends, the change goes through and the
        // server's reset flag is cleared.
        backend.state().user(1005).password = "Reset123";
        change.findViewById(R.id.change_pass_btn).performClick();
        Screens.waitFor("the new password", () -> "Newpass12".equals(backend.state().user(1005).password));
        assertFalse(backend.state().user(1005).passwordResetByServer);
    }
}
