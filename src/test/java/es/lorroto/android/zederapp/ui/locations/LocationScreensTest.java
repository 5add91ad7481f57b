/*
 * Exercises the location screens end to end under Robolectric against the in-process backend held
 * by the BackendRule field, checking both what each screen shows and what the backend state holds
 * afterwards. Each test first logs in through LoginUseCase and blocks until that finishes, then
 * launches the list, viewer or editor. The static helpers titles, list, viewer, select, editor,
 * answer and sasi open a screen, wait for a condition through Screens.waitFor, drive a worker
 * selection or a dialog, or read a workerList entry. They are static and package-visible, so
 * callers outside this class can reuse them.
 */
package es.lorroto.android.zederapp.ui.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;
import es.lorroto.android.zederapp.ui.instructions.editor.InstructionEditorScreensTest;
import es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerSelectionActivity;
import es.lorroto.android.zederapp.ui.locations.editor.LocationEditorActivity;
import es.lorroto.android.zederapp.ui.locations.viewer.LocationViewerActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocationScreensTest {

    /**
     * JUnit applies this rule around every test; backend.state() is read both to find ids before a
     * screen opens and to check server-side changes after it acts.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Rereads the backend each call and returns the id of the first location whose owner is worker
     * 1001. After an ownership transfer that location no longer belongs to 1001, so a test that
     * transfers it must capture the id before acting.
     */
    private String yard() {
        return backend.state().locationsOwnedBy(1001).get(0).get("id").getAsString();
    }

    /**
     * Rows are read from the RecyclerView's attached children in display order, so the result
     * matches what is on screen rather than the adapter's raw data.
     */
    static List<String> titles(Intent intent) {
        LocationsListActivity screen = Screens.launch(intent);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The null check on the adapter must come first; the condition only holds once as many
        // child rows are laid out as the adapter reports items.
        Screens.waitFor("the locations", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.location_title)).getText().toString());
        }
        return titles;
    }

    /**
     * With no extras the list shows the logged-in user's own locations; adding an ownerId extra
     * switches it to that owner's, as the next test shows.
     */
    static Intent list() {
        return new Intent(RuntimeEnvironment.getApplication(), LocationsListActivity.class);
    }

    @Test
    public void theListShowsMyLocationsOrAnotherOwners() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();

        // Worker 1001 owns exactly one location, and owner 1007's list holds a different single
        // one.
        assertEquals(List.of("North yard, building A"), titles(list()));
        assertEquals(List.of("Assembly hall, gate 3"), titles(list().putExtra("ownerId", 1007L)));
    }

    /**
     * Waits until the title of 1001's first location is visible, so callers only use this with the
     * id from yard().
     */
    static LocationViewerActivity viewer(String id) {
        LocationViewerActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), LocationViewerActivity.class)
                .putExtra("locationId", id));
        Screens.waitFor("the location", () -> Screens.shows(screen, "North yard, building A"));
        return screen;
    }

    @Test
    public void confirmingALocationChangesItOnTheServer() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        LocationViewerActivity screen = viewer(yard());
        // Worker 1002 is on that location's workerList and sees the owner's name in the viewer.
        assertTrue(Screens.shows(screen, "Ana Instructor"));

        screen.findViewById(R.id.action_button).performClick();

        // The footer becoming visible marks the end of the confirmation; the server then holds a
        // dateConfirmed field on the first workerList entry.
        Screens.waitFor("the confirmation", () -> screen.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        assertTrue(backend.state().location(yard()).getAsJsonArray("workerList").get(0).getAsJsonObject().has("dateConfirmed"));
    }

    @Test
    public void tappingTheOwnerOfALocationWithoutOneOpensNothing() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        LocationViewerActivity screen = viewer(yard());
        // Replacing the shown data with an empty LocationData leaves the viewer without an owner,
        // so the click below must start no activity.
        screen.showLocation(new LocationData());

        screen.findViewById(R.id.location_viewer_owner).performClick();

        assertNull(Screens.nextStarted());
    }

    @Test
    public void requestingToBeAddedSendsTheOwnerARequest() {
        new LoginUseCase().login(1003L, "Worker34").blockingGet();
        LocationViewerActivity screen = viewer(yard());

        screen.findViewById(R.id.location_viewer_request_btn).performClick();

        // Worker 1003 is not on the location; the request arrives in owner 1001's inbox as a
        // message naming the requesting worker.
        Screens.waitFor("the request", () -> backend.state().inbox(1001).toString().contains("Carla Worker asks to be added"));
    }

    /** Runs the worker selection the editor started, picks the named workers and hands the result back. */
    static void select(Activity editor, String... names) {
        // Taking the pending start for result consumes it; the same request intent is passed back
        // in receiveResult below so the editor can match the answer to its request.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        WorkerSelectionActivity selection = Screens.launch(request);
        for (String name : names) {
            InstructionEditorScreensTest.pick(selection, name);
        }
        // Confirming through the menu item sets the selection screen's result code and intent,
        // which are then delivered to the editor.
        selection.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm_selection));
        shadowOf(editor).receiveResult(request, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
    }

    /**
     * A null id opens a blank editor for a new location. Both modes wait for the owner's name,
     * which in every caller is instructor 1001, the logged-in user.
     */
    static LocationEditorActivity editor(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationEditorActivity.class);
        if (id != null) {
            intent.putExtra("locationId", id);
        }
        LocationEditorActivity screen = Screens.launch(intent);
        Screens.waitFor("the owner", () -> Screens.shows(screen, "Ana Instructor"));
        return screen;
    }

    /** Presses the button of the question the screen asks; the progress dialog before it has none shown. */
    static void answer(int button) {
        // A one-element array carries the found button out of the lambda, which can only capture
        // effectively final locals.
        Button[] shown = new Button[1];
        Screens.waitFor("the dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Both the support and the framework AlertDialog are checked; any other Dialog type
            // yields null, which keeps the condition false and the wait going.
            shown[0] = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                    : dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button) : null;
            // The button must exist, its dialog be showing and the button be visible before it is
            // clicked.
            return shown[0] != null && dialog.isShowing() && shown[0].getVisibility() == View.VISIBLE;
        });
        shown[0].performClick();
    }


    /**
     * Reads the worker number from one workerList entry, as stored on the server.
     */
    static long sasi(JsonObject entry) {
        return entry.getAsJsonObject("worker").get("sasiNumber").getAsLong();
    }

    @Test
    public void aNewLocationWithTwoWorkersIsAddedToMyList() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        LocationEditorActivity screen = editor(null);
        ((EditText) screen.findViewById(R.id.location_editor_custom_text)).setText("South gate");
        // Adding workers opens the selection screen for result, which select then completes with
        // two picked workers.
        screen.findViewById(R.id.location_editor_add_worker_btn).performClick();
        select(screen, "Ben Worker", "Carla Worker");

        screen.findViewById(R.id.location_editor_confirm_btm).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        Screens.started(LocationsListActivity.class);
        // Index 1 is the new location, because 1001 already owns the fixture location at index 0.
        JsonObject created = backend.state().locationsOwnedBy(1001).get(1);
        assertEquals("South gate", created.get("text").getAsString());
        assertEquals(2, created.getAsJsonArray("workerList").size());
        assertTrue(created.has("dateConfirmed"));
        // displayText holds today's UTC date in LocalDate's yyyy-MM-dd form; answering positively
        // also sets dateConfirmed.
        assertEquals(LocalDate.now(ZoneOffset.UTC).toString(), created.get("displayText").getAsString());
        assertEquals(List.of("North yard, building A", "South gate"), titles(list()));
    }

    @Test
    public void editedWorkersAreSavedAndTheDateStays() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        // displayDate is in epoch seconds; the editor shows it converted to a UTC LocalDate
        // string.
        long date = backend.state().location(yard()).get("displayDate").getAsLong();
        LocationEditorActivity screen = editor(yard());
        assertTrue(Screens.shows(screen, Instant.ofEpochSecond(date).atOffset(ZoneOffset.UTC).toLocalDate().toString()));
        screen.findViewById(R.id.location_editor_add_worker_btn).performClick();
        select(screen, "Carla Worker");

        screen.findViewById(R.id.location_editor_confirm_btm).performClick();
        // The negative answer still saves. Worker 1003 is appended after the existing worker,
        // giving two entries with 1003 at index 1, and displayDate keeps its old value.
        answer(DialogInterface.BUTTON_NEGATIVE);

        Screens.started(LocationsListActivity.class);
        assertEquals(2, backend.state().location(yard()).getAsJsonArray("workerList").size());
        assertEquals(1003, sasi(backend.state().location(yard()).getAsJsonArray("workerList").get(1).getAsJsonObject()));
        assertEquals(date, backend.state().location(yard()).get("displayDate").getAsLong());
    }

    @Test
    public void transferringTheOwnerChangesItOnTheServer() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        // Captured before the transfer, because yard() looks the location up through owner 1001.
        String yard = yard();
        LocationEditorActivity screen = editor(yard);
        screen.findViewById(R.id.location_editor_transfer_btm).performClick();
        // Choosing an instructor in the transfer selection makes worker 1007 the location's owner
        // on the server.
        select(screen, "Gina Instructor");

        screen.findViewById(R.id.location_editor_confirm_btm).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        Screens.started(LocationsListActivity.class);
        assertEquals(1007, backend.state().location(yard).getAsJsonObject("owner").get("sasiNumber").getAsLong());
    }

    @Test
    public void archivingFromTheActionBarRemovesTheLocationFromTheList() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        LocationEditorActivity screen = editor(yard());
        assertTrue(Screens.shows(screen, screen.getString(R.string.USER_LOCATIONS_EDITOR_TITLE)));

        // The archive action is looked up from the window's decor view and must be shown before it
        // is clicked.
        View archive = screen.getWindow().getDecorView().findViewById(R.id.action_archive);
        assertTrue(archive.isShown());
        archive.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        Screens.started(LocationsListActivity.class);
        // A fresh list launch shows its no-data text, because 1001's only location was archived.
        LocationsListActivity empty = Screens.launch(list());
        Screens.waitFor("the empty list", () -> empty.findViewById(R.id.location_no_data_textview).getVisibility() == View.VISIBLE);
    }
}
