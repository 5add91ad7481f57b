/*
 * Robolectric tests cover the instruction list and the instruction viewer against the backend that
 * BackendRule holds, for workers and for instructor 1001. list logs a worker in and launches the
 * list. titles reads the shown titles, and tests wait on them until search, sort or a reload takes
 * effect. viewer opens one instruction and waits for its title. crane returns the id of the
 * instruction the tests name "Crane controls". Network changes go through Screens.network, and
 * tests check both the screen and the server state afterwards.
 */
package es.lorroto.android.zederapp.ui.instructions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;
import es.lorroto.android.zederapp.ui.custom.filter.SortOptionsDialogFragment;
import es.lorroto.android.zederapp.ui.instructions.viewer.InstructionViewerActivity;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

import java.util.ArrayList;
import java.util.List;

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
public class InstructionScreensTest {

    /**
     * JUnit applies the rule around each test, and tests read and change the backend through its
     * state().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    static InstructionsListActivity list(long worker, String password) {
        new LoginUseCase().login(worker, password).blockingGet();
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), InstructionsListActivity.class));
    }

    /**
     * Returns an empty list while the adapter is unset, so a wait on titles keeps polling instead
     * of reading rows that are not bound. Only laid-out rows are read.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.instruction_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theListShowsMyInstructionsAndSearchNarrowsIt() {
        InstructionsListActivity screen = list(1002, "Worker12");
        RecyclerView items = screen.findViewById(R.id.recyclerview);
        // Worker 1002 has two instructions, and as a worker sees no create button.
        Screens.waitFor("the instructions", () -> titles(items).size() == 2);
        assertTrue(titles(items).contains("Helmet on site") && titles(items).contains("Crane controls"));
        assertEquals(View.GONE, screen.findViewById(R.id.instruction_floating_add).getVisibility());

        ((EditText) screen.findViewById(R.id.search_et)).setText("crane");

        Screens.waitFor("the search", () -> titles(items).size() == 1);
        assertEquals("Crane controls", titles(items).get(0));
    }

    @Test
    public void aListThatLoadedEmptyShowsTheInstructionThatArrivesLater() {
        new LoginUseCase().login(1004L, "Newbie12").blockingGet();
        ActivityController<InstructionsListActivity> screen = Robolectric.buildActivity(InstructionsListActivity.class).setup();
        InstructionsListActivity list = screen.get();
        // Worker 1004 has no instructions at first, so the no-data text shows.
        Screens.waitFor("the no-data text", () -> list.findViewById(R.id.instruction_no_data_textview).isShown());

        synchronized (backend.state()) {
            // Adding worker 1004's user entity to the crane instruction's workerList makes that
            // worker one the instruction is assigned to.
            JsonObject entry = new JsonObject();
            entry.add("worker", backend.state().userEntity(1004));
            backend.state().instruction(crane()).getAsJsonArray("workerList").add(entry);
        }
        // The pause and resume make the list load again, and the test then expects the new
        // instruction alone.
        screen.pause().resume();
        RecyclerView items = list.findViewById(R.id.recyclerview);
        Screens.waitFor("the instruction", () -> titles(items).equals(List.of("Crane controls")));
        assertTrue(items.isShown());
        assertFalse(list.findViewById(R.id.instruction_no_data_textview).isShown());
    }

    @Test
    public void sortOrdersTheListByTheChosenField() {
        InstructionsListActivity screen = list(1002, "Worker12");
        RecyclerView items = screen.findViewById(R.id.recyclerview);
        Screens.waitFor("the instructions", () -> titles(items).size() == 2);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        // Showing a dialog fragment commits a pending transaction, so the looper is run before the
        // fragment is looked up by its tag.
        Screens.pass(java.time.Duration.ZERO);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(SortOptionsDialogFragment.TAG);
        Spinner field = dialog.getDialog().findViewById(R.id.sortSpinner);
        // The dialog opens with Title as its sort field. The order button switches the direction,
        // which then puts "Crane controls" before "Helmet on site".
        assertEquals("Title", field.getSelectedItem().toString());
        dialog.getDialog().findViewById(R.id.orderBtn).performClick();
        dialog.getDialog().findViewById(R.id.okBtn).performClick();
        Screens.waitFor("the order by title", () -> titles(items).equals(List.of("Crane controls", "Helmet on site")));

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        Screens.pass(java.time.Duration.ZERO);
        dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(SortOptionsDialogFragment.TAG);
        ((Spinner) dialog.getDialog().findViewById(R.id.sortSpinner)).setSelection(1);
        dialog.getDialog().findViewById(R.id.okBtn).performClick();
        Screens.waitFor("the order by date", () -> titles(items).equals(List.of("Helmet on site", "Crane controls")));
    }

    @Test
    public void anInstructorCreatesFromTheList() {
        InstructionsListActivity screen = list(1001, "Instr123");
        Screens.waitFor("the create button", () -> screen.findViewById(R.id.instruction_floating_add).getVisibility() == View.VISIBLE);
    }

    /**
     * Starts the viewer for an instruction id with the "isEditable" flag, and returns once the
     * crane title is on screen. The wait only suits the crane instruction.
     */
    static InstructionViewerActivity viewer(String id, boolean editable) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionViewerActivity.class);
        intent.putExtra("instructionID", id);
        intent.putExtra("isEditable", editable);
        InstructionViewerActivity screen = Screens.launch(intent);
        Screens.waitFor("the instruction", () -> Screens.shows(screen, "Crane controls"));
        return screen;
    }

    /**
     * Position 1 of the instructions that instructor 1001 owns on the backend is the one titled
     * "Crane controls".
     */
    private String crane() {
        return backend.state().instructionsOwnedBy(1001).get(1).get("id").getAsString();
    }

    @Test
    public void confirmingAnInstructionStampsItOnTheServer() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        InstructionViewerActivity screen = viewer(crane(), false);
        // The screen comes back whole after the network was lost for a while.
        Screens.network(false);
        // While offline, the screen no longer has an action button in its views, and once back
        // online it shows the instruction and its listed worker again.
        Screens.waitFor("the offline screen", () -> screen.findViewById(R.id.action_button) == null);
        Screens.network(true);
        Screens.waitFor("the instruction again", () -> Screens.shows(screen, "Crane controls"));
        assertTrue(Screens.shows(screen, "Ben Worker"));

        // The confirm tap comes after the reconnect, so it acts on the rebuilt screen.
        screen.findViewById(R.id.action_button).performClick();

        Screens.waitFor("the confirmation", () -> screen.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        // Confirming stamps dateConfirmed on the first workerList entry of the instruction on the
        // server, and hides the action button container.
        assertTrue(backend.state().instruction(crane()).getAsJsonArray("workerList").get(0).getAsJsonObject().has("dateConfirmed"));
        assertEquals(View.GONE, screen.findViewById(R.id.action_button_container).getVisibility());
    }

    @Test
    public void theViewerOpensAListedWorker() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        InstructionViewerActivity screen = viewer(crane(), true);
        RecyclerView workers = screen.findViewById(R.id.instruction_viewer_worker_list);

        // In the editable viewer, the first worker row is worker 1002, and tapping it starts
        // WorkerInfoActivity with that worker's id.
        workers.getChildAt(0).findViewById(R.id.instruction_viewer_item_container).performClick();

        Intent next = Screens.nextStarted();
        assertEquals(WorkerInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002L, next.getLongExtra("workerId", 0));
    }

    @Test
    public void confirmingOfflineQueuesTheJob() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        InstructionViewerActivity screen = viewer(crane(), true);
        screen.findViewById(R.id.action_button).performClick();
        // The confirmation dialog opens while still online, and is only accepted after the
        // connection is lost.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        Screens.network(false);
        Screens.waitFor("the offline state", () -> !screen.isConnected());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The job manager's count is read on a pool thread rather than the test thread. The wait
        // ends when exactly one job is queued.
        Screens.waitFor("the queued job", () -> java.util.concurrent.CompletableFuture.supplyAsync(App.instance.getJobManager()::count).join() == 1);
        // The queued job has not reached the server, so the instruction carries no dateConfirmed.
        assertFalse(backend.state().instruction(crane()).has("dateConfirmed"));
    }
}
