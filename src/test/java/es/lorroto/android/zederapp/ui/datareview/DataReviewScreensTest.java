/*
 * Drives DataReviewActivity against the BackendRule server as user 1004. The first test accepts
 * the three review steps in turn. Each acceptance must reach the server before the next step
 * shows, and the refresh entry is absent at step one but shown at step two. Finishing must show
 * the done container without the error message. The second test accepts a step the server refuses
 * and destroys the screen before the answer comes. It expects no uncaught exception on the main
 * thread and no accepted step.
 */
package es.lorroto.android.zederapp.ui.datareview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DataReviewScreensTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachAcceptedStepReachesTheServerUntilTheReviewIsComplete() {
        new LoginUseCase().login(1004L, "Newbie12").blockingGet();
        // The steps load in the background, so every check below waits through Screens.waitFor
        // instead of reading the views at once.
        DataReviewActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), DataReviewActivity.class));
        Screens.waitFor("step 1", () -> Screens.shows(screen, "Step 1 of 3"));
        assertTrue(Screens.shows(screen, "Name on file"));
        // The first step has no refresh entry in the menu.
        assertNull(screen.findViewById(R.id.action_refresh));

        screen.findViewById(R.id.data_review_accept_button).performClick();
        Screens.waitFor("step 2", () -> Screens.shows(screen, "Step 2 of 3") && Screens.shows(screen, "IBAN on file"));
        // Read as soon as step 2 shows, so the step-1 acceptance must reach the server before the
        // screen moves on.
        assertEquals(List.of(1), backend.state().user(1004).acceptedSteps);
        Screens.waitFor("the refresh entry of step 2", () -> screen.findViewById(R.id.action_refresh) != null
                && screen.findViewById(R.id.action_refresh).isShown());

        screen.findViewById(R.id.data_review_accept_button).performClick();
        Screens.waitFor("step 3", () -> Screens.shows(screen, "Step 3 of 3"));
        assertTrue(Screens.shows(screen, "Open Contract (PDF)"));
        // The third accept has no further step, and the review ends there.
        screen.findViewById(R.id.data_review_accept_button).performClick();

        Screens.waitFor("the completion", () -> screen.findViewById(R.id.data_review_done_button_container).getVisibility() == View.VISIBLE);
        // The server records one step per click, in the order they were accepted.
        assertEquals(List.of(1, 2, 3), backend.state().user(1004).acceptedSteps);
        // The step after the last one ends the review; it is no error.
        assertFalse(Screens.shows(screen, screen.getString(R.string.GLOBAL_ERROR_MESSAGE_LABEL)));
    }

    @Test
    public void aReviewClosedBeforeTheServerRefusesItEndsQuietly() {
        new LoginUseCase().login(1004L, "Newbie12").blockingGet();
        // Built through a controller so the test itself can pause, stop and destroy the screen.
        ActivityController<DataReviewActivity> accepting = Robolectric.buildActivity(DataReviewActivity.class).setup();
        Screens.waitFor("step 1", () -> Screens.shows(accepting.get(), "Step 1 of 3"));
        // The password is changed on another phone, so the server refuses this one's requests.
        synchronized (backend.state()) {
            backend.state().user(1004).password = "Changed12";
            // The click and both teardowns happen inside the block synchronized on the backend's
            // state, so any backend work that takes the same lock waits until both screens are
            // destroyed.
            accepting.get().findViewById(R.id.data_review_accept_button).performClick();
            accepting.pause().stop().destroy();
            // A second screen is set up and torn down at once, so anything it asks for at start
            // also comes back after it is gone.
            Robolectric.buildActivity(DataReviewActivity.class).setup().pause().stop().destroy();
        }
        // One second of wall time for the refusals to come back, with the main looper kept running
        // meanwhile.
        long end = System.currentTimeMillis() + 1000;
        // Screens.crashes collects whatever escaped on the main thread, so an empty list means the
        // late refusals were dropped without ending the app.
        assertEquals(List.of(), Screens.crashes(() -> Screens.waitFor("the refusals", () -> System.currentTimeMillis() > end)));
        // The refused click left no accepted step on the server.
        assertTrue(backend.state().user(1004).acceptedSteps.isEmpty());
    }
}
