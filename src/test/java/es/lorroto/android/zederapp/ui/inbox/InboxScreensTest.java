/*
 * Robolectric tests cover the inbox list, the single-message screen and the rating screen against
 * the backend that BackendRule holds. Each test logs a worker in with a blocking login, then
 * launches a screen either through Screens.launch or through an ActivityController when it must
 * pause and resume that screen later. The test acts on the views and then polls with
 * Screens.waitFor. message reads a message from the JSON the backend returns for a worker's inbox,
 * so assertions check server-side status. row finds a laid-out list row by title. open and rating
 * start the message and rating screens by id.
 */
package es.lorroto.android.zederapp.ui.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.rating.RatingQuestionEntity;
import es.lorroto.android.zederapp.data.model.ConfirmationStatus;
import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;
import es.lorroto.android.zederapp.ui.rating.RatingActivity;
import es.lorroto.android.zederapp.ui.singlemessage.SingleMessageActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class InboxScreensTest {

    /**
     * JUnit applies the rule around each test, and tests read and change the backend through its
     * state().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Walks data.messages in the inbox JSON the backend serves for the worker and returns the
     * first message whose title matches, or null. The tests use it both to read a message's status
     * after an action and to take a message to put into another worker's inbox.
     */
    private JsonObject message(long worker, String title) {
        for (JsonElement message : backend.state().inbox(worker).getAsJsonObject("data").getAsJsonArray("messages")) {
            if (title.equals(message.getAsJsonObject().get("title").getAsString())) {
                return message.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Only rows the RecyclerView has laid out are searched. A title outside the laid-out rows
     * gives null.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.inbox_item_title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theInboxListsMessagesAndOpeningOneMarksItRead() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        InboxListActivity inbox = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), InboxListActivity.class));
        RecyclerView list = inbox.findViewById(R.id.recyclerview);
        // Worker 1002 has four messages. Waiting on the item count, not the child count, waits for
        // the data rather than the layout.
        Screens.waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // At this point the latest dialog is the one carrying the rating warning text.
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), inbox.getString(R.string.USER_MESSAGES_RATING_WARNING)));

        // Clicking a row's container opens that message in SingleMessageActivity.
        row(list, "Site closed on Friday").findViewById(R.id.inbox_item_container).performClick();
        SingleMessageActivity message = Screens.follow();

        Screens.waitFor("the message", () -> Screens.shows(message, "The site stays closed on Friday."));
        // Opening the message moves its status on the server to read but unconfirmed.
        assertEquals(ConfirmationStatus.MSG_READ_UNCONFIRMED.name(), message(1002, "Site closed on Friday").get("status").getAsString());
    }

    @Test
    public void anInboxThatLoadedEmptyShowsTheMessageThatArrivesLater() {
        new LoginUseCase().login(1003L, "Worker34").blockingGet();
        // An ActivityController is used so the test can later pause and resume the same screen.
        ActivityController<InboxListActivity> screen = Robolectric.buildActivity(InboxListActivity.class).setup();
        InboxListActivity inbox = screen.get();
        // Worker 1003 has an empty inbox at first, so the no-data text shows.
        Screens.waitFor("the no-data text", () -> inbox.findViewById(R.id.inbox_no_data_textview).isShown());

        synchronized (backend.state()) {
            // Worker 1002's "Welcome" message is appended to worker 1003's inbox on the server.
            backend.state().user(1003).inbox.add(message(1002, "Welcome"));
        }
        // The pause and resume make the screen load again. The test expects the new message then,
        // with the list shown and the no-data text hidden.
        screen.pause().resume();
        RecyclerView list = inbox.findViewById(R.id.recyclerview);
        Screens.waitFor("the message", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(list.isShown());
        assertFalse(inbox.findViewById(R.id.inbox_no_data_textview).isShown());
    }

    @Test
    public void aConnectionLostAgainAfterTheReloadShowsTheOfflineAlertAgain() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        InboxListActivity inbox = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), InboxListActivity.class));
        // Turning the network off and on starts a reload, and the wait ends once that reload has
        // set an adapter.
        Screens.network(false);
        Screens.network(true);
        Screens.waitFor("the reload", () -> ((RecyclerView) inbox.findViewById(R.id.recyclerview)).getAdapter() != null);

        // Losing the connection a second time, after the reload, must bring the persistent alert
        // back.
        Screens.network(false);

        Screens.waitFor("the offline alert", () -> inbox.findViewById(R.id.persistent_alert).isShown());
    }

    @Test
    public void sortingByTitleOrdersTitlesThatDifferOnlyByALeadingZero() {
        new LoginUseCase().login(1003L, "Worker34").blockingGet();
        for (String title : new String[]{"Step 1", "Step 01"}) {
            // deepCopy keeps worker 1002's "Welcome" untouched when the copy's title is changed,
            // and gives each of the two entries its own object.
            JsonObject copy = message(1002, "Welcome").deepCopy();
            copy.addProperty("title", title);
            backend.state().user(1003).inbox.add(copy);
        }
        InboxListActivity inbox = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), InboxListActivity.class));
        RecyclerView list = inbox.findViewById(R.id.recyclerview);
        Screens.waitFor("the messages", () -> list.getAdapter() != null && list.getChildCount() == 2);

        // The test asks the presenter to sort by title. It then expects "Step 01" first, which is
        // where plain character order puts it, because '0' sorts before '1' after the shared "Step
        // ".
        inbox.getPresenter().setSortField("title", true);

        Screens.waitFor("the order by title", () -> list.indexOfChild(row(list, "Step 01")) == 0);
    }

    @Test
    public void leavingTheInboxBeforeItsLoadFailsDoesNotCrash() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        // Three recorded failed logins make the backend refuse the worker, so the inbox load ends
        // in an error.
        backend.state().user(1002).failedLogins = 3;
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver to a subscriber land here instead of being thrown,
        // which lets the test assert there were none.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Background work waits until the screen is gone.
        List<Runnable> io = new ArrayList<>();
        // The io scheduler is replaced by one that only queues its tasks, so no background work
        // runs until the test runs it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add));
        try {
            // The screen goes through setup, pause, stop and destroy before any queued task has
            // run.
            Robolectric.buildActivity(InboxListActivity.class).setup().pause().stop().destroy();
            // The queue is copied first because running a task can queue more work while the list
            // is being iterated.
            new ArrayList<>(io).forEach(Runnable::run);
            Screens.pass(Duration.ZERO);
            // An empty list means the failure that arrived after the screen was gone raised no
            // undeliverable error.
            assertEquals(List.of(), errors);
        } finally {
            // Resetting in finally restores the default error handler and schedulers for later
            // tests even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    /**
     * Starts the single-message screen for the message id passed in the "messageID" extra.
     */
    static SingleMessageActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleMessageActivity.class);
        intent.putExtra("messageID", id);
        return Screens.launch(intent);
    }

    @Test
    public void confirmRejectAndArchiveChangeTheMessageOnTheServer() {
        // Worker 1001 has both a message to confirm ("Question") and one that can be accepted or
        // denied ("Join request").
        new LoginUseCase().login(1001L, "Instr123").blockingGet();
        SingleMessageActivity question = open(message(1001, "Question").get("id").getAsString());
        // The single action button container appears once the message has loaded, and its footer
        // appears once the confirmation is done.
        Screens.waitFor("the confirm button", () -> question.findViewById(R.id.action_button_container).getVisibility() == View.VISIBLE);
        question.findViewById(R.id.action_button).performClick();
        Screens.waitFor("the confirmation", () -> question.findViewById(R.id.footer).getVisibility() == View.VISIBLE);
        assertEquals(ConfirmationStatus.MSG_READ_CONFIRMED.name(), message(1001, "Question").get("status").getAsString());

        SingleMessageActivity request = open(message(1001, "Join request").get("id").getAsString());
        // The "Join request" message shows a confirm and deny pair instead, and denying reveals
        // the reject footer.
        Screens.waitFor("the reject button", () -> request.findViewById(R.id.action_confirm_deny_button_container).getVisibility() == View.VISIBLE);
        request.findViewById(R.id.action_deny_button).performClick();
        Screens.waitFor("the rejection", () -> request.findViewById(R.id.reject_footer).getVisibility() == View.VISIBLE);
        assertEquals(ConfirmationStatus.MSG_READ_REJECTED.name(), message(1001, "Join request").get("status").getAsString());

        // Archiving closes the screen and removes the message from the server inbox, so message
        // returns null.
        request.onOptionsItemSelected(new RoboMenuItem(R.id.action_archive));
        Screens.waitFor("the screen to close", request::isFinishing);
        assertNull(message(1001, "Join request"));
    }

    @Test
    public void continueOpensTheRatingWhoseAnswersReachTheServer() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        // "Rate your briefing" offers a continue button, and tapping it opens the rating screen.
        SingleMessageActivity message = open(message(1002, "Rate your briefing").get("id").getAsString());
        Screens.waitFor("the continue button", () -> message.findViewById(R.id.action_button_container).getVisibility() == View.VISIBLE);
        message.findViewById(R.id.action_button).performClick();
        RatingActivity rating = Screens.follow();

        RecyclerView questions = rating.findViewById(R.id.rating_recycler);
        // The rating has three questions.
        Screens.waitFor("the questions", () -> questions.getChildCount() == 3);
        View done = rating.findViewById(R.id.rating_done);
        ((RadioButton) questions.getChildAt(0).findViewById(R.id.happy_radio_button)).setChecked(true);
        // The done button stays disabled until every question has an answer, and is checked after
        // each of the three answers.
        assertFalse(done.isEnabled());
        ((RadioButton) questions.getChildAt(1).findViewById(R.id.sad_radio_button)).setChecked(true);
        assertFalse(done.isEnabled());
        ((RadioButton) questions.getChildAt(2).findViewById(R.id.happy_radio_button)).setChecked(true);
        assertTrue(done.isEnabled());

        done.performClick();

        Screens.waitFor("the answers", () -> backend.state().ratingAnswers("r1") != null);
        // A happy face is stored as 1 and a sad face as -1 in each answer's value field. Answers 0
        // and 1 are 1 and -1.
        assertEquals(1, backend.state().ratingAnswers("r1").get(0).getAsJsonObject().get(RatingQuestionEntity.VALUE).getAsInt());
        assertEquals(-1, backend.state().ratingAnswers("r1").get(1).getAsJsonObject().get(RatingQuestionEntity.VALUE).getAsInt());
        // Sending the answers also confirms the message that led to the rating.
        assertEquals(ConfirmationStatus.MSG_READ_CONFIRMED.name(), message(1002, "Rate your briefing").get("status").getAsString());
    }

    /**
     * Starts the rating screen for the rating id passed in the "ratingID" extra.
     */
    static RatingActivity rating(String id) {
        return Screens.launch(new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class).putExtra("ratingID", id));
    }

    @Test
    @Config(qualifiers = "h150dp")
    public void aScrolledRatingRowShowsOnlyItsOwnQuestionsAnswer() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        RecyclerView questions = rating("r1").findViewById(R.id.rating_recycler);
        Screens.waitFor("the questions", () -> questions.getChildCount() > 0);
        // The list shows one row at a time and reuses a row scrolled out at once, as in a longer rating.
        questions.setItemViewCacheSize(0);
        ((RadioButton) questions.getChildAt(0).findViewById(R.id.happy_radio_button)).setChecked(true);

        // Scrolling far past the end lands on the last question. A view cache of zero means its
        // row is the recycled row that held the first answer.
        questions.scrollBy(0, 10000);
        Screens.pass(java.time.Duration.ZERO);

        View last = questions.getChildAt(questions.getChildCount() - 1);
        assertEquals("Would you work on this site again?", ((TextView) last.findViewById(R.id.rating_item_text)).getText().toString());
        // The recycled row must show no checked face, so the first question's happy answer has not
        // been carried over into it.
        assertEquals(View.NO_ID, ((RadioGroup) last.findViewById(R.id.face_radio_group)).getCheckedRadioButtonId());
    }

    @Test
    public void aRatingThatIsGoneStaysOpenWhenTheNetworkComesBack() {
        new LoginUseCase().login(1002L, "Worker12").blockingGet();
        // Rating r9 does not exist on the server, so the screen shows the not-found error text.
        RatingActivity rating = rating("r9");
        Screens.waitFor("the refusal", () -> Screens.shows(rating, rating.getString(R.string.GLOBAL_SERVER_ERROR_NOT_FOUND_TEXT)));

        // Screens.crashes returns what the block raised, so an empty list means toggling the
        // network raised nothing.
        assertEquals(List.of(), Screens.crashes(() -> {
            Screens.network(false);
            Screens.network(true);
        }));
        // The gone rating still offers no done action after the network returns.
        assertFalse(rating.findViewById(R.id.rating_done).isEnabled());
    }
}
