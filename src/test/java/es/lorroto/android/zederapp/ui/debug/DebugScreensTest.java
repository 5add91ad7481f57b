/*
 * Walks the app with no test backend. The login screen's debug button opens DebugActivity, where
 * picking the fourth entry of the build-config spinner stores MOCK as the environment. The test
 * then logs in on the same login screen and checks that the home and instructions screens show the
 * mock's texts. The store is cleared after the test so the chosen environment and language do not
 * carry into later tests.
 */
package es.lorroto.android.zederapp.ui.debug;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.ui.Screens;
import es.lorroto.android.zederapp.ui.instructions.InstructionsListActivity;
import es.lorroto.android.zederapp.ui.login.LoginActivity;
import es.lorroto.android.zederapp.ui.main.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no server running: the mock environment answers from the app's bundled files. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * Cleared after the test, so the MOCK environment and the language chosen here do not reach
     * tests expecting the defaults.
     */
    @After
    public void backToTheDefaultEnvironment() {
        // the store outlives the test's app, as a static of the test run
        PreferencesStore.getInstance().clear();
    }

    @Test
    public void theDebugButtonChoosesMockAndTheAppThenRunsOnItsBundledData() {
        // Set before the login screen starts, so the English texts checked below are the ones
        // shown.
        PreferencesStore.getInstance().putString(PreferenceKey.SELECTED_LANGUAGE.getKey(), "en");
        LoginActivity login = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.login_floating_debug).performClick();
        // Screens.started passes over any other activity the login screen starts meanwhile.
        DebugActivity debug = Screens.launch(Screens.started(DebugActivity.class));

        ((Spinner) debug.findViewById(R.id.debug_build_config_spinner)).setSelection(3);
        // Lets the spinner's selection callback run on the main looper before the stored
        // environment is read.
        Screens.pass(Duration.ofMillis(100));
        assertEquals("MOCK", PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        // Closes the debug screen, and the login screen launched earlier is then used for the
        // credentials.
        debug.finish();

        ((EditText) login.findViewById(R.id.user_et)).setText("1");
        ((EditText) login.findViewById(R.id.pass_et)).setText("Mock1234");
        // No BackendRule runs here, so user 1 with Mock1234 has to be accepted by the mock
        // environment for the home screen to start.
        login.findViewById(R.id.login_btn).performClick();
        MainActivity home = Screens.launch(Screens.started(MainActivity.class));
        // The start message appears only after MainActivity has loaded it, so the test waits for
        // it.
        Screens.waitFor("the mock's start message", () -> Screens.shows(home, "This is the mock environment."));

        // Opened straight from the home screen's context rather than through its navigation.
        InstructionsListActivity instructions = Screens.launch(new Intent(home, InstructionsListActivity.class));
        // Both titles must show, so the check passes only once the whole mock list is on screen.
        Screens.waitFor("the mock's instructions", () -> Screens.shows(instructions, "Ladder check (mock)")
                && Screens.shows(instructions, "Forklift training (mock)"));
    }
}
