/*
 * Logged in as Ben (1002), opens the worker info screen with the workerId extra 1001 and checks
 * that it shows Ana's sections rather than the logged-in worker's.
 */
package es.lorroto.android.zederapp.ui.workerinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class WorkerInfoScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void workerInfoShowsTheSectionsOfTheWorkerItWasOpenedFor() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();

        WorkerInfoActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), WorkerInfoActivity.class)
                .putExtra("workerId", 1001L));

        Screens.waitFor("the sections", () -> Screens.shows(screen, "Ana Instructor"));
        // The backend's workerInfo titles the first section with the worker's full name and lists
        // each right in a second section; Ana holds CreateLocation, and Ben holds no rights.
        assertTrue(Screens.shows(screen, "CreateLocation"));
        assertFalse(Screens.shows(screen, "Ben Worker"));
    }
}
