/*
 * Runs offline jobs through the app's job manager against the BackendRule server, with user 1001
 * logged in before each test. A job manager callback counts a latch down as each job finishes, so
 * a test can wait for its two jobs. One test queues the same instruction twice and expects the
 * backend to keep a single copy. The other queues two confirmations the server refuses and expects
 * both recorded as failed jobs in PreferencesStore.
 */
package es.lorroto.android.zederapp.domain.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.google.gson.JsonObject;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.entity.job.FailedJobManager;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set to two because each test queues exactly two jobs. It counts down for refused jobs too,
     * which the second test relies on.
     */
    private final CountDownLatch done = new CountDownLatch(2);

    @Before
    public void logIn() {
        // blockingGet makes the login finish before any job is queued.
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        // Each test instance adds its own callback, which counts every job the manager reports
        // done into this instance's latch.
        App.instance.getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onDone(Job job) {
                done.countDown();
            }
        });
    }

    @Test
    public void aQueuedInstructionIsCreatedOnceForItsGuid() throws Exception {
        JsonObject instruction = new JsonObject();
        instruction.addProperty("guid", "1001-offline-1");
        instruction.addProperty("title", "Ladder check");
        instruction.addProperty("text", "Check the ladder before use.");
        instruction.addProperty("type", 1);
        // Counted before queuing, so the checks below hold whatever instructions 1001 already
        // owns.
        int before = backend.state().instructionsOwnedBy(1001).size();

        App.instance.getJobManager().addJobInBackground(new AddInstructionJob(instruction.toString()));
        // Same JSON and same guid queued a second time, and this must not create a second
        // instruction.
        App.instance.getJobManager().addJobInBackground(new AddInstructionJob(instruction.toString()));
        // Waits up to 20 seconds for both jobs to report done, and false means one never finished.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(before + 1, backend.state().instructionsOwnedBy(1001).size());
        // The new instruction is expected at index before, the end of the list, with the queued
        // title.
        assertEquals("Ladder check", backend.state().instructionsOwnedBy(1001).get(before).get("title").getAsString());
    }

    @Test
    public void aJobTheServerKeepsRefusingIsRecordedAsFailed() throws Exception {
        App.instance.getJobManager().addJobInBackground(new ConfirmInstructionJob("no-such-instruction"));
        App.instance.getJobManager().addJobInBackground(new ConfirmInstructionJob("no-such-instruction"));
        assertTrue(done.await(20, TimeUnit.SECONDS));

        // Both refused confirmations are kept as separate entries, even though they name the same
        // instruction.
        assertEquals(2, FailedJobManager.getFailedJobs().getFailedJobs().size());
        // The failed jobs are stored as JSON text under the FAILED_JOBS key, each tagged with its
        // job kind.
        assertTrue(PreferencesStore.getInstance().getString(PreferenceKey.FAILED_JOBS.getKey()).contains("\"jobTag\":\"CONFIRM_INSTRUCTION\""));
    }
}
