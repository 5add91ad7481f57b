/*
 * Robolectric tests of app-wide jobs against the backend rule, whose per-user state each test
 * changes to shape the server's answers. Before each test user 1002 is logged in, so every screen
 * and request starts signed in. The cases cover where a tapped push leads, registering a refreshed
 * messaging token, refreshing and keeping the cached instruction types, the offline alert, and a
 * locked account sent back to login.
 */
package es.lorroto.android.zederapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.error.response.code.ResponseCode406Exception;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.messaging.ZederFirebaseInstanceIDService;
import es.lorroto.android.zederapp.data.messaging.ZederFirebaseMessagingService;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.domain.InstructionTypes;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;
import es.lorroto.android.zederapp.ui.inbox.InboxListActivity;
import es.lorroto.android.zederapp.ui.instructions.InstructionsListActivity;
import es.lorroto.android.zederapp.ui.login.LoginActivity;
import es.lorroto.android.zederapp.ui.main.MainActivity;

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
public class AppWideJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        // blockingGet waits for the login to finish before the test body runs.
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
    }

    /** The service the messaging library hands this event to: the app's one that declares its action. */
    private static String service(String action) {
        // Limiting the lookup to this app's package finds the service declared for the action and
        // returns its class name.
        return App.instance.getPackageManager().resolveService(new Intent(action).setPackage(App.instance.getPackageName()), 0).serviceInfo.name;
    }

    /**
     * Sets whether the app counts as in the foreground, delivers an inbox push to the messaging
     * service, and checks the notification posted under id 0. It returns the intent that a tap on
     * that notification would send.
     */
    private static Intent pushTapped(boolean foreground) {
        App.instance.setForeground(foreground);
        Bundle data = new Bundle();
        data.putString("title", "New message");
        data.putString("message", "You have a new message.");
        data.putString("schemaUrl", "inbox");
        Robolectric.buildService(ZederFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        Notification notification = shadowOf(App.instance.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushOpensItsTargetInTheForegroundAndHomeWithThePendingLinkOtherwise() {
        // The manifest has to route message events to this service, since the messages below are
        // delivered to it directly.
        assertEquals(ZederFirebaseMessagingService.class.getName(), service("com.google.firebase.MESSAGING_EVENT"));
        // In the foreground, the tap opens the inbox itself.
        assertEquals(InboxListActivity.class.getName(), Screens.launch(pushTapped(true)).getClass().getName());

        // In the background, the tap goes to MainActivity with the schema under pendingIntent, and
        // MainActivity then starts the inbox.
        Intent background = pushTapped(false);
        MainActivity home = Screens.launch(background);
        assertEquals("inbox", background.getStringExtra("pendingIntent"));
        Screens.started(InboxListActivity.class);

        // Home followed by the confirmed dialog logs out and leads to login.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.started(LoginActivity.class);

        // Once logged out, a background tap still lands on MainActivity, which sends the user to
        // login and finishes.
        MainActivity loggedOut = Screens.launch(pushTapped(false));
        Screens.started(LoginActivity.class);
        assertTrue(loggedOut.isFinishing());
    }

    @Test
    public void aRefreshedTokenIsRegisteredOnTheServer() {
        assertEquals(ZederFirebaseInstanceIDService.class.getName(), service("com.google.firebase.INSTANCE_ID_EVENT"));
        Robolectric.buildService(ZederFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        // Done once the server's record for user 1002 holds the same token that the messaging
        // library reports.
        Screens.waitFor("the registration", () -> FirebaseInstanceId.getInstance().getToken().equals(backend.state().user(1002).deviceToken));
    }

    @Test
    public void resumingAfterTheTimerRefreshesTheInstructionTypes() throws Exception {
        ActivityController<InstructionsListActivity> screen = Robolectric.buildActivity(InstructionsListActivity.class).setup();
        // Both type caches are emptied after setup, so the types checked below must come from a
        // new fetch.
        PreferencesStore.getInstance().putString(PreferenceKey.INSTRUCTOR_TYPES.getKey(), "");
        PreferencesStore.getInstance().putString(PreferenceKey.WORKER_TYPES.getKey(), "");

        screen.pause();
        // The screen stays paused for 2.5 seconds, so resuming comes after the timer named in the
        // test.
        Thread.sleep(2500);
        screen.resume();

        Screens.waitFor("the types", () -> PreferencesStore.getInstance().getString(PreferenceKey.INSTRUCTOR_TYPES.getKey()).contains("Fire drill")
                && PreferencesStore.getInstance().getString(PreferenceKey.WORKER_TYPES.getKey()).contains("Machine training"));
    }

    @Test
    public void typesTheServerRefusesLeaveTheCachedOnes() {
        // Both fetches first succeed and fill the caches with the server's types.
        new InstructionTypes().fetchInstructorTypes().blockingGet();
        new InstructionTypes().fetchWorkerTypes().blockingGet();
        // Three failed logins lock the account, and the server then refuses the type requests with
        // a 406.
        backend.state().user(1002).failedLogins = 3;

        new InstructionTypes().fetchInstructorTypes().test().assertError(ResponseCode406Exception.class);
        new InstructionTypes().fetchWorkerTypes().test().assertError(ResponseCode406Exception.class);
        // The refused fetches leave the earlier cached types in place.
        assertTrue(PreferencesStore.getInstance().getString(PreferenceKey.INSTRUCTOR_TYPES.getKey()).contains("Fire drill"));
        assertTrue(PreferencesStore.getInstance().getString(PreferenceKey.WORKER_TYPES.getKey()).contains("Machine training"));
    }

    @Test
    public void aLostConnectionShowsTheOfflineAlertAndARegainedOneReloads() {
        InstructionsListActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), InstructionsListActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        TextView alert = screen.findViewById(R.id.persistent_alert);
        // The user's two instructions are shown before the network is touched.
        Screens.waitFor("the instructions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        Screens.network(false);
        // Without network, the list is emptied and the persistent alert is shown.
        Screens.waitFor("the offline alert", () -> alert.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 0);
        assertEquals(screen.getString(R.string.GLOBAL_OFFLINE_SHORT_MESSAGE), alert.getText().toString());

        Screens.network(true);
        // Once the network is back, the alert hides and the two instructions load again.
        Screens.waitFor("the reload", () -> alert.getVisibility() == View.GONE && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aLockedAccountOnAListReturnsToLoginWithoutAutoLogin() {
        backend.state().user(1002).failedLogins = 3;

        Screens.launch(new Intent(RuntimeEnvironment.getApplication(), InboxListActivity.class));

        Intent login = Screens.started(LoginActivity.class);
        // The extra defaults to true here, so the check fails unless login was started with
        // autoLogin set to false.
        assertFalse(login.getBooleanExtra("autoLogin", true));
        // The lock is lifted before login is shown, so an automatic login would now succeed and
        // start another screen.
        backend.state().user(1002).failedLogins = 0;
        Screens.launch(login);
        Screens.pass(java.time.Duration.ofSeconds(1));
        // Every screen started during the second that passes must be login again, which shows that
        // no login ran by itself.
        for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
