/*
 * Drives the QR reader screens through the stub QRCodeReaderView, whose read() hands its text to
 * the screen's listener as if the camera had decoded it, with the replacement backend behind the
 * app. Each test logs in first, then scan() launches a fresh generic reader and reads one code
 * built by code(). Robolectric only records the activities the app starts, so tests fetch those
 * intents with Screens.started and launch them by hand. Tests that queue work turn the network off
 * and count the queued jobs, then turn it back on and wait for the backend state to change.
 */
package es.lorroto.android.zederapp.ui.qrreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionConfirmationEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionConfirmation;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.meta.Meta;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.domain.InstructionTypes;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;
import es.lorroto.android.zederapp.ui.instructions.offline.OfflineScaneableQRActivity;
import es.lorroto.android.zederapp.ui.locations.LocationsListActivity;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;
import es.lorroto.android.zederapp.ui.workerofflineconfirmation.WorkerOfflineConfirmationActivity;

import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class QrScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void allowTheCamera() {
        // Every test opens a reader screen, so the camera permission is granted before each one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    static GenericQRReaderActivity scan(String code) {
        GenericQRReaderActivity scanner = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), GenericQRReaderActivity.class));
        ((QRCodeReaderView) scanner.findViewById(R.id.qrdecoderview)).read(code);
        return scanner;
    }

    /**
     * Wraps data, turned into a JSON object, with a Meta of the given kind. Data that is null, or
     * that doesn't serialize to an object, makes getAsJsonObject throw, so the cases that need the
     * data part missing build their MetaEntity directly.
     */
    static String code(SyncEntity type, Object data) {
        return new Gson().toJson(new MetaEntity(new Meta(type, "1"), new Gson().toJsonTree(data).getAsJsonObject()));
    }

    private SimpleInstructionEntity crane() {
        // In the seed, 1001 owns two instructions, the helmet one first and the crane one second,
        // and the crane lists worker 1002 only.
        return new Gson().fromJson(backend.state().instructionsOwnedBy(1001).get(1), SimpleInstructionEntity.class);
    }

    @Test
    public void aWorkerCodeOpensTheirLocationsOrElseTheirInfo() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();

        // Text that is no code of the app shows nothing and leaves the scanner reading.
        GenericQRReaderActivity scanner = scan("ZEDER worker 1003");
        ((QRCodeReaderView) scanner.findViewById(R.id.qrdecoderview)).read(code(SyncEntity.user, new SimpleUserEntity("Ana Instructor", 1001L)));
        // The two codes name the seeded instructor Ana (1001), who holds CreateInstruction and
        // CreateLocation, and the plain worker Carla (1003), who holds no rights.
        assertEquals(1001L, Screens.started(LocationsListActivity.class).getLongExtra("ownerId", 0));

        scan(code(SyncEntity.user, new SimpleUserEntity("Carla Worker", 1003L)));
        assertEquals(1003L, Screens.started(WorkerInfoActivity.class).getLongExtra("workerId", 0));
    }

    @Test
    public void anInstructionCodeGivesAListedWorkerTheConfirmationCodeAndQueuesBothInOrder() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        new InstructionTypes().fetchWorkerTypes().blockingGet();
        // An instruction the instructor made offline: the worker's phone is the first to deliver it.
        JsonObject made = backend.state().instructionsOwnedBy(1001).get(1).deepCopy();
        // Without the id and with a new guid, the backend doesn't know the instruction:
        // createInstruction finds no instruction with guid 1001-offline-7 and makes one owned by
        // the owner the body names, 1001, rather than by the caller, 1002.
        made.remove("id");
        made.addProperty("guid", "1001-offline-7");
        SimpleInstructionEntity instruction = new Gson().fromJson(made, SimpleInstructionEntity.class);
        // Offline, the delivered instruction and the confirmation both stay in the job queue until
        // the network returns.
        Screens.network(false);
        scan(code(SyncEntity.instruction, instruction));
        WorkerOfflineConfirmationActivity confirmation = Screens.launch(Screens.started(WorkerOfflineConfirmationActivity.class));
        Screens.waitFor("the confirm button", () -> confirmation.findViewById(R.id.worker_offline_confirmation_ok_button) != null);

        confirmation.findViewById(R.id.worker_offline_confirmation_ok_button).performClick();

        OfflineScaneableQRActivity code = Screens.launch(Screens.started(OfflineScaneableQRActivity.class));
        Screens.waitFor("the code", () -> ((ImageView) code.findViewById(R.id.offline_scaneable_qr)).getDrawable() instanceof BitmapDrawable);
        MetaEntity shown = new Gson().fromJson(code.getIntent().getStringExtra("instructionConfirmation"), MetaEntity.class);
        assertEquals(SyncEntity.instructionConfirmation, shown.getMeta().getType());
        // The confirmation names the instruction by its guid, the only key the offline instruction
        // has.
        assertTrue(shown.getDataJson().toString().contains("1001-offline-7"));

        // Two jobs: the instruction's delivery and the worker's confirmation.
        Screens.waitFor("both queued jobs", () -> CompletableFuture.supplyAsync(App.instance.getJobManager()::count).join() == 2);
        Screens.network(true);
        // The backend's confirmInstruction looks the instruction up by id or guid and answers 404
        // when it isn't there. So the first worker entry, 1002 taken from the crane's list, only
        // gains dateConfirmed if the instruction job ran before the confirmation job.
        Screens.waitFor("the instructor's instruction with the worker's confirmation", () -> backend.state().instructionsOwnedBy(1001).stream()
                .anyMatch(i -> i.has("guid") && "1001-offline-7".equals(i.get("guid").getAsString()) && i.getAsJsonArray("workerList").get(0).getAsJsonObject().has("dateConfirmed")));
        // When the caller isn't the owner, confirmOwned stamps only the worker's entry, and
        // createInstruction doesn't copy the owner's dateConfirmed, so the instruction itself must
        // stay unconfirmed.
        assertFalse(backend.state().instruction("1001-offline-7").has("dateConfirmed"));
    }

    @Test
    public void anInstructionCodeTellsAnUnlistedWorkerTheyAreNotOnIt() {
        // Carla (1003) is not on the crane's worker list, which holds 1002 alone.
        new LoginUseCase().login(1003L, "Worker34").blockingGet();
        new InstructionTypes().fetchWorkerTypes().blockingGet();
        scan(code(SyncEntity.instruction, crane()));
        WorkerOfflineConfirmationActivity confirmation = Screens.launch(Screens.started(WorkerOfflineConfirmationActivity.class));

        Screens.waitFor("the error", () -> Screens.shows(confirmation, confirmation.getString(R.string.INSTRUCTION_QR_ERROR_WORKER_NOT_FOUND_TEXT)));
    }

    @Test
    public void aConfirmationCodeQueuesAJobThatStampsTheWorkersConfirmation() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        // Offline, the confirmation stays queued, so the backend entry can first be checked
        // unchanged.
        Screens.network(false);

        GenericQRReaderActivity scanner = scan(code(SyncEntity.instructionConfirmation, new InstructionConfirmationEntity(
                new SimpleUserEntity("Ben Worker", 1002L), new SimpleInstructionConfirmation(crane()))));

        assertTrue(scanner.isFinishing());
        // The reader finishes and returns the scanned worker's number under the sasi extra.
        assertEquals(1002L, shadowOf(scanner).getResultIntent().getLongExtra("sasi", 0));
        Screens.waitFor("the queued job", () -> CompletableFuture.supplyAsync(App.instance.getJobManager()::count).join() == 1);
        // ben is the stored JSON entry, not a copy: instructionsOwnedBy returns the backend's own
        // objects and confirmOwned writes into that same entry, so the later wait sees the change.
        JsonObject ben = backend.state().instructionsOwnedBy(1001).get(1).getAsJsonArray("workerList").get(0).getAsJsonObject();
        assertFalse(ben.has("dateConfirmed"));

        Screens.network(true);
        Screens.waitFor("the confirmation on the server", () -> ben.has("dateConfirmed"));
    }

    /**
     * Well-formed meta and data parts, with the kind string zz that the test treats as unknown and
     * an empty data object.
     */
    static final String UNKNOWN_KIND = "{\"" + MetaEntity.META + "\":{\"" + Meta.TYPE + "\":\"zz\"},\"" + MetaEntity.DATA + "\":{}}";

    /**
     * Reads the newest dialog, so it throws if no dialog has been shown yet; the first case
     * therefore asserts that a dialog exists before calling it.
     */
    static boolean invalidStructureShown() {
        return Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Invalid structure");
    }

    @Test
    public void aCodeOfAnUnknownKindOrWithoutItsDataShowsTheInvalidStructureFeedback() {
        new LoginUseCase().login(1001L, "Instr123").blockingGet();

        scan(UNKNOWN_KIND);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(invalidStructureShown());

        scan(new Gson().toJson(new MetaEntity(new Meta(SyncEntity.user, "1"), null)));
        assertTrue(invalidStructureShown());
        // A confirmation without its worker counts as invalid too, and the reader must stay open
        // instead of finishing with a result.
        GenericQRReaderActivity scanner = scan(code(SyncEntity.instructionConfirmation,
                new InstructionConfirmationEntity(null, new SimpleInstructionConfirmation(crane()))));
        assertTrue(invalidStructureShown());
        assertFalse(scanner.isFinishing());
        scan(new Gson().toJson(new MetaEntity(new Meta(SyncEntity.instruction, "1"), null)));
        assertTrue(invalidStructureShown());
        // None of the invalid codes started another screen.
        assertNull(Screens.nextStarted());
    }

    @Test
    public void theWorkerScannerReadsACodeOnceUntilItsFeedbackIsDismissed() {
        SelectWorkerByQRActivity scanner = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), SelectWorkerByQRActivity.class));
        QRCodeReaderView camera = scanner.findViewById(R.id.qrdecoderview);

        camera.read(UNKNOWN_KIND);
        // The code stays in front of the camera.
        camera.read(UNKNOWN_KIND);
        // The stub passes a read on only while decoding is enabled, so one dialog after two reads
        // shows that the screen turned decoding off at the first read.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(invalidStructureShown());

        ShadowDialog.getLatestDialog().dismiss();
        Screens.pass(java.time.Duration.ZERO);
        camera.read(UNKNOWN_KIND);
        // A second dialog after the dismissal shows that decoding is back on.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
