/*
 * Robolectric tests cover instruction editing by instructor 1001 against the backend that
 * BackendRule holds. They also cover the worker selection screen, including choosing a worker by
 * scanning a QR code. logIn runs before each test, editor opens the editor and waits for its four
 * types, and pick taps a worker by name. answer runs a screen that an activity started for a
 * result and hands that result back, since no real activity is started for the request. Tests end
 * by checking the instruction on the server or the intent the screen started.
 */
package es.lorroto.android.zederapp.ui.instructions.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.meta.Meta;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.domain.InstructionTypes;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;
import es.lorroto.android.zederapp.ui.instructions.InstructionsListActivity;
import es.lorroto.android.zederapp.ui.instructions.offline.OfflineScaneableQRActivity;
import es.lorroto.android.zederapp.ui.login.LoginActivity;
import es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerSelectionActivity;
import es.lorroto.android.zederapp.ui.qrreader.SelectWorkerByQRActivity;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class InstructionEditorScreensTest {

    /**
     * JUnit applies the rule around each test, and tests read and change the backend through its
     * state().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        // as the login screen does after logging in
        new InstructionTypes().fetchInstructorTypes().blockingGet();
        // CAMERA is granted up front for the QR scanner screen that the scan test opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    /**
     * A null id opens an empty editor for a new instruction. The wait for four type entries relies
     * on the types fetched in logIn.
     */
    static InstructionEditorActivity editor(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionEditorActivity.class);
        intent.putExtra("instructionID", id);
        InstructionEditorActivity screen = Screens.launch(intent);
        Spinner types = screen.findViewById(R.id.instruciton_editor_type_spinner);
        Screens.waitFor("the types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        return screen;
    }

    /** Runs the screen the activity started for a result and hands that result back. */
    static <T extends Activity> void answer(Activity from, Intent request, java.util.function.Consumer<T> use) {
        // The request is launched as its own activity, and the callback acts on it until it
        // finishes.
        T screen = Screens.launch(request);
        use.accept(screen);
        Screens.waitFor("the result", screen::isFinishing);
        // Passing back the same request intent lets Robolectric match it to the request code the
        // caller used.
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Polls until a laid-out row shows the name and clicks that row's container once. Returning
     * true ends the wait, and rows still loading or filtered are retried on the next poll.
     */
    public static void pick(WorkerSelectionActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        Screens.waitFor(name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.worker_item_name)).getText().toString())) {
                    list.getChildAt(i).findViewById(R.id.worker_item_container).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Position 1 of instructor 1001's instructions on the backend is the "Crane controls"
     * instruction.
     */
    private String crane() {
        return backend.state().instructionsOwnedBy(1001).get(1).get("id").getAsString();
    }

    @Test
    public void aNewInstructionWithTypeTitleTextAndTwoWorkersIsCreated() {
        InstructionEditorActivity screen = editor(null);
        Spinner types = screen.findViewById(R.id.instruciton_editor_type_spinner);
        // Spinner position 3 is stored on the server as type 0, as the assertion on the created
        // instruction shows. Spinner positions are not type numbers.
        types.setSelection(3);
        Screens.pass(java.time.Duration.ZERO);
        ((EditText) screen.findViewById(R.id.instruction_editor_custom_title)).setText("Ladder check");
        ((EditText) screen.findViewById(R.id.instruction_editor_custom_text)).setText("Check the ladder before use.");

        screen.findViewById(R.id.instruction_editor_add_worker_btn).performClick();
        answer(screen, shadowOf(screen).getNextStartedActivityForResult().intent, (WorkerSelectionActivity selection) -> {
            ((EditText) selection.findViewById(R.id.search_et)).setText("Worker");
            pick(selection, "Ben Worker");
            pick(selection, "Carla Worker");
            selection.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm_selection));
        });
        screen.findViewById(R.id.instruction_editor_confirm_btm).performClick();

        Screens.waitFor("the saved instruction", screen::isFinishing);
        // The new instruction comes third among those instructor 1001 owns, after the existing
        // two.
        JsonObject created = backend.state().instructionsOwnedBy(1001).get(2);
        assertEquals("Ladder check", created.get("title").getAsString());
        assertEquals("Check the ladder before use.", created.get("text").getAsString());
        assertEquals(0, created.get("type").getAsInt());
        JsonArray workers = created.getAsJsonArray("workerList");
        assertEquals(2, workers.size());
        // Ben Worker is stored with sasiNumber 1002 and comes first in workerList.
        assertEquals(1002, workers.get(0).getAsJsonObject().getAsJsonObject("worker").get("sasiNumber").getAsLong());
        // A freshly launched list shows three instructions, so the creation reached the data the
        // list loads.
        RecyclerView list = ((Activity) Screens.launch(new Intent(screen, InstructionsListActivity.class))).findViewById(R.id.recyclerview);
        Screens.waitFor("the new instruction in the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void anInstructionSavedOfflineIsCreatedOnceTheNetworkIsBack() {
        InstructionEditorActivity screen = editor(null);
        ((Spinner) screen.findViewById(R.id.instruciton_editor_type_spinner)).setSelection(1);
        Screens.pass(java.time.Duration.ZERO);
        Screens.network(false);
        Screens.waitFor("the offline state", () -> !screen.isConnected());

        screen.findViewById(R.id.instruction_editor_confirm_btm).performClick();

        // Saving while offline starts the offline QR screen with the instruction JSON in its
        // "instruction" extra, and nothing reaches the server yet.
        Intent code = Screens.started(OfflineScaneableQRActivity.class);
        assertTrue(code.getStringExtra("instruction").contains("Machine training"));
        assertEquals(2, backend.state().instructionsOwnedBy(1001).size());
        Screens.network(true);
        // Once the network is back the instruction is created on the server as the third one.
        Screens.waitFor("the instruction on the server", () -> backend.state().instructionsOwnedBy(1001).size() == 3);
        assertEquals("Machine training", backend.state().instructionsOwnedBy(1001).get(2).get("title").getAsString());
    }

    @Test
    public void editingTheTextUpdatesTheServer() {
        InstructionEditorActivity screen = editor(crane());
        EditText text = screen.findViewById(R.id.instruction_editor_custom_text);
        // The wait ensures the stored text has loaded before it is replaced. Otherwise the loaded
        // text could overwrite the edit.
        Screens.waitFor("the instruction", () -> text.getText().toString().startsWith("How to start"));

        text.setText("Stop the crane in strong wind.");
        screen.findViewById(R.id.instruction_editor_confirm_btm).performClick();

        Screens.waitFor("the saved instruction", screen::isFinishing);
        assertEquals("Stop the crane in strong wind.", backend.state().instruction(crane()).get("text").getAsString());
        // Only the text changes on the server, and the title stays as it was.
        assertEquals("Crane controls", backend.state().instruction(crane()).get("title").getAsString());
    }

    @Test
    public void deletingRemovesTheInstruction() {
        String id = crane();
        InstructionEditorActivity screen = editor(id);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_archive));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the delete is confirmed, the screen starts the list with FLAG_ACTIVITY_CLEAR_TOP,
        // finishes, and the instruction is gone from the server.
        Intent list = Screens.started(InstructionsListActivity.class);
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
        assertFalse(backend.state().instructionsOwnedBy(1001).stream().anyMatch(i -> id.equals(i.get("id").getAsString())));
    }

    @Test
    public void aDeleteTheServerRefusesIsNotShownAsDone() {
        String id = crane();
        InstructionEditorActivity screen = editor(id);
        // Three recorded failed logins are set after the editor has loaded, so only the delete is
        // refused.
        backend.state().user(1001).failedLogins = 3;

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_archive));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The refusal sends the user to the login screen, while the editor stays open. crane()
        // still returning the same id shows the instruction was not removed.
        Screens.started(LoginActivity.class);
        assertFalse(screen.isFinishing());
        assertEquals(id, crane());
    }

    @Test
    public void aScannedWorkerCodeSelectsThatWorker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkerSelectionActivity.class);
        // The selection screen is opened directly, for item "1" and the worker type.
        intent.putExtra("itemId", "1");
        intent.putExtra("workerType", es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerType.workers);
        WorkerSelectionActivity selection = Screens.launch(intent);
        pick(selection, "Ben Worker");

        selection.findViewById(R.id.qr_floating_button).performClick();
        // The scanned code is the JSON of a MetaEntity whose meta names a user with id "1" and
        // whose data is a SimpleUserEntity for Carla Worker, number 1003.
        String code = new Gson().toJson(new MetaEntity(new Meta(SyncEntity.user, "1"),
                new Gson().toJsonTree(new SimpleUserEntity("Carla Worker", 1003L)).getAsJsonObject()));
        answer(selection, shadowOf(selection).getNextStartedActivityForResult().intent,
                (SelectWorkerByQRActivity scanner) -> ((QRCodeReaderView) scanner.findViewById(R.id.qrdecoderview)).read(code));
        selection.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm_selection));

        // The confirmed selection holds both the tapped worker 1002 and the scanned worker 1003,
        // and not worker 1004, who was neither tapped nor scanned.
        String selected = shadowOf(selection).getResultIntent().getStringExtra("SELECTED_ITEMS");
        assertTrue(selected, selected.contains("\"sasiNumber\":1002") && selected.contains("\"sasiNumber\":1003"));
        assertFalse(selected.contains("\"sasiNumber\":1004"));
    }
}
