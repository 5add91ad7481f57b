/*
 * Checks the home screen and the screens around it under Robolectric: the quick-button grid and
 * its unread badge, the reduced first-login layout, grid navigation, the drawer's menu and QR
 * code, logout, push registration, a pending push link and the notification permission screen.
 * Most tests call home, which logs in through LoginUseCase and launches MainActivity with a
 * StartupFlow extra choosing the home variant. grid and button locate quick buttons by their
 * visible titles, and target names the activity an intent resolves to. Backend state and
 * PreferencesStore are read to confirm registration and logout, and the backend inbox is edited to
 * trigger a badge reload.
 */
package es.lorroto.android.zederapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.ui.login.LoginActivity;
import es.lorroto.android.zederapp.ui.navigation.NavigationDrawerFragment;
import es.lorroto.android.zederapp.ui.permission.PermissionActivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Blocks until login completes, then launches home with the given flow under the "loginType"
     * extra; HOME and FIRSTLOGIN produce different grids.
     */
    static MainActivity home(long worker, String password, StartupFlow flow) {
        new LoginUseCase().login(worker, password).blockingGet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("loginType", flow);
        return Screens.launch(intent);
    }

    /**
     * The grid is the first child of the quick-buttons ScrollView; null means it has not been
     * filled yet, so callers poll on it.
     */
    static ViewGroup grid(MainActivity home) {
        ScrollView footer = home.findViewById(R.id.main_quick_buttons_layout);
        return footer.getChildCount() > 0 ? (ViewGroup) footer.getChildAt(0) : null;
    }

    /**
     * Searches the grid's cells by their title text and returns the whole cell, or null when the
     * grid is missing or no title matches.
     */
    static View button(MainActivity home, String title) {
        ViewGroup grid = grid(home);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.quick_navigation_text);
            if (title.equals(text.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homeShowsStartMessagesAndTheGridWithTheUnreadBadge() {
        MainActivity home = home(1002, "Worker12", StartupFlow.HOME);

        RecyclerView cards = home.findViewById(R.id.card_recycler_view);
        // Worker 1002 gets exactly one start-message card.
        Screens.waitFor("the start messages", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        Screens.waitFor("the badge", () -> button(home, "Inbox") != null
                && button(home, "Inbox").findViewById(R.id.quick_navigation_unread_messages_container).getVisibility() == View.VISIBLE);
        // Worker 1002 has four unread inbox messages, shown as the badge count on the Inbox
        // button.
        assertEquals("4", ((TextView) button(home, "Inbox").findViewById(R.id.quick_navigation_unread_messages)).getText().toString());
        assertTrue(button(home, "Publications") != null && button(home, "Locations") != null && button(home, "Instructions") != null);
    }

    /**
     * Resolves through the package manager rather than reading the component, so the check works
     * whether the intent names its class or not.
     */
    private static String target(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void firstLoginShowsTheReducedGridAndLocksTheDrawer() {
        // Notifications are disabled before the first-login home is launched.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity home = home(1004, "Newbie12", StartupFlow.FIRSTLOGIN);

        // The first-login grid has exactly three buttons, shows the quick title, and disables the
        // drawer layout and locks its right drawer closed.
        Screens.waitFor("the grid", () -> grid(home) != null && grid(home).getChildCount() == 3);
        assertTrue(button(home, "Documents") != null && button(home, "Data review") != null && button(home, "Notifications") != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_quick_title).getVisibility());
        assertFalse(home.findViewById(R.id.drawer_layout).isEnabled());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) home.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.RIGHT));
    }

    @Test
    public void aGridItemOpensItsScreen() {
        MainActivity home = home(1002, "Worker12", StartupFlow.HOME);
        Screens.waitFor("the grid", () -> button(home, "Instructions") != null);

        ((ViewGroup) button(home, "Instructions")).getChildAt(0).performClick();

        assertEquals("es.lorroto.android.zederapp.ui.instructions.InstructionsListActivity", target(Screens.nextStarted()));
    }

    @Test
    public void theDrawerListsTheMenuAndShowsMyQrCode() throws Exception {
        MainActivity home = home(1002, "Worker12", StartupFlow.HOME);
        Screens.waitFor("my name", () -> "Ben Worker".equals(((TextView) home.findViewById(R.id.tv_drawer_header)).getText().toString()));
        NavigationView menu = home.findViewById(R.id.navigationview);
        assertEquals("Publications", menu.getMenu().getItem(0).getTitle().toString());
        assertEquals(6, menu.getMenu().size());
        ((NavigationDrawerFragment) home.getSupportFragmentManager().findFragmentByTag(NavigationDrawerFragment.TAG)).getPresenter().loadMenu();
        assertEquals(6, menu.getMenu().size());

        // Clicking the header image opens a dialog whose image holds the user's QR code.
        home.findViewById(R.id.imageview_drawer_header).performClick();

        Bitmap bitmap = findBitmap(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Pixels are copied as ARGB ints into ZXing's luminance source; decode throws when no QR
        // code is found, which fails the test.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text is JSON for a MetaEntity of type user, whose data is worker 1002's name
        // and number.
        MetaEntity meta = new Gson().fromJson(text, MetaEntity.class);
        assertEquals(SyncEntity.user, meta.getMeta().getType());
        assertEquals(new SimpleUserEntity("Ben Worker", 1002L), new Gson().fromJson(meta.getDataJson(), SimpleUserEntity.class));
    }

    /**
     * Depth-first, children in order: returns the first ImageView holding a BitmapDrawable, or
     * null if the tree has none; non-group views end the loop at once.
     */
    private static Bitmap findBitmap(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Bitmap found = findBitmap(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        MainActivity home = home(1002, "Worker12", StartupFlow.HOME);
        Screens.waitFor("the grid", () -> grid(home) != null);

        // The home button asks for logout, and the positive button confirms it.
        home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] next = new Intent[1];
        Screens.waitFor("login", () -> (next[0] = Screens.nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Logout resets the stored worker number to 0 and the logged-user entry to an empty
        // string.
        assertEquals(Long.valueOf(0), PreferencesStore.getInstance().getLong(PreferenceKey.LOGIN_USERNAME.getKey()));
        assertEquals("", PreferencesStore.getInstance().getString(PreferenceKey.LOGGED_USER.getKey()));
    }

    @Test
    public void homeRegistersForPushAndKeepsTheServersRegistrationId() {
        home(1002, "Worker12", StartupFlow.HOME);

        // The registration id the server assigned must equal the one kept in preferences, and the
        // server also holds a non-empty device token.
        Screens.waitFor("the registration", () -> backend.state().user(1002).registrationId != null
                && backend.state().user(1002).registrationId.equals(PreferencesStore.getInstance().getString(PreferenceKey.PUSH_REGISTRATION_ID.getKey())));
        assertTrue(backend.state().user(1002).deviceToken.length() > 0);
    }

    @Test
    public void aPendingPushLinkOpensItsScreen() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A "pendingIntent" extra of "inbox" makes home open the inbox once set up.
        intent.putExtra("pendingIntent", "inbox");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();

        Intent[] next = new Intent[1];
        Screens.waitFor("the inbox", () -> (next[0] = Screens.nextStarted()) != null);
        assertEquals("es.lorroto.android.zederapp.ui.inbox.InboxListActivity", target(next[0]));

        // Back from the inbox with one message read, home reloads its badge.
        Screens.waitFor("the badge", () -> button(home.get(), "Inbox") != null && Screens.shows(button(home.get(), "Inbox"), "4"));
        // Marking the first backend message read and cycling pause and resume makes home reload
        // the badge from 4 to 3.
        backend.state().user(1002).inbox.get(0).addProperty("status", "MSG_READ");
        home.pause().resume();
        Screens.waitFor("the new badge", () -> button(home.get(), "Inbox") != null && Screens.shows(button(home.get(), "Inbox"), "3"));
    }

    @Test
    public void thePermissionScreenOpensTheSettingsAndClosesOnceNotificationsAreOn() {
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        // The permission screen is opened through its deep link with check=notification while
        // notifications are disabled.
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zed://ch.zeder.app/permissions?check=notification"))).setup();

        screen.get().findViewById(R.id.permissions_button).performClick();
        // Its button opens the app's details settings and leaves the screen open.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Screens.nextStarted().getAction());
        assertFalse(screen.get().isFinishing());

        shadowOf(notifications).setNotificationsEnabled(true);
        // Once notifications are enabled, resuming the screen makes it finish.
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }
}
