/*
 * Shows one inbox message: its sender, title, date and body, an action area whose buttons depend
 * on the action's availability, and a footer for the confirmed or rejected state. On each resume
 * the views are bound and the presenter loads the message whose id getMessageId reads from the
 * intent. The presenter then calls showMessage, showAction and one of showConfirmed or
 * showRejected. Button clicks and the archive menu item call back into the presenter, which
 * fetches the message again after a confirm or a reject. Offline, the content becomes a
 * full-screen error layout, and reconnection restores the layout and repeats the bind-and-load
 * step.
 */
package es.lorroto.android.zederapp.ui.singlemessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.DateType;
import es.lorroto.android.zederapp.data.util.FormattedDate;
import es.lorroto.android.zederapp.data.entity.inbox.InboxDataActionEntity;
import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.instructions.viewer.InstructionViewerActivity;
import es.lorroto.android.zederapp.ui.locations.viewer.LocationViewerActivity;
import es.lorroto.android.zederapp.ui.rating.RatingActivity;

public class SingleMessageActivity extends BaseToolbarActivity<SingleMessagePresenter> implements SingleMessagePresenter.SingleMessageView {

    @BindView(R.id.single_message_sender)
    TextView sender;

    @BindView(R.id.single_message_title)
    TextView title;

    @BindView(R.id.single_message_date_sent)
    TextView dateSent;

    @BindView(R.id.single_message_body)
    TextView body;

    @BindView(R.id.footer)
    LinearLayout confirmedContainer;

    @BindView(R.id.reject_footer)
    LinearLayout rejectedContainer;

    @BindView(R.id.date_confirmed)
    TextView dateConfirmed;

    @BindView(R.id.date_rejected)
    TextView dateRejected;

    @BindView(R.id.action_button_container)
    LinearLayout buttonContainer;

    @BindView(R.id.action_confirm_deny_button_container)
    LinearLayout buttonConfirmDenyContainer;

    @BindView(R.id.action_button)
    Button actionBtn;

    @BindView(R.id.action_deny_button)
    Button denyButton;

    @BindView(R.id.action_confirm_button)
    Button confirmButton;

    @BindView(R.id.confirmed_tv)
    TextView confirmedTextView;

    @BindView(R.id.rejected_tv)
    TextView rejectedTextView;

    /**
     * Filled on the first call to getMessageId, so later calls return the same id.
     */
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_message);
        setTitle(getString(R.string.USER_MESSAGES_TITLE));
    }

    /**
     * Loading on every resume means that returning from a rating, location or instruction screen
     * started from here redraws the message.
     */
    @Override
    protected void onResume(){
        super.onResume();
        bindAndLoad();
    }

    /**
     * Binding before loading makes sure the fields exist when the presenter's callbacks arrive.
     */
    private void bindAndLoad(){
        ButterKnife.bind(this);
        getPresenter().loadCurrentMessage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId()) {
            // The presenter leaves the screen after archiving, whether the request succeeds or
            // fails.
            case R.id.action_archive:
                getPresenter().archiveMessage(getMessageId());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.archive, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Creates the presenter lazily in the inherited field. The cast returns that field as this
     * screen's presenter type.
     */
    protected SingleMessagePresenter getPresenter() {
        if(presenter == null){
            presenter = new SingleMessagePresenter(this);
        }
        return (SingleMessagePresenter)presenter;
    }

    /**
     * A null field leaves its view's earlier text. A sender without a full name also leaves the
     * sender view unchanged, while a null sender shows the no-sender text.
     */
    @Override
    public void showMessage(InboxMessageEntity message){
        if(message.getSender() == null){
            sender.setText(getString(R.string.USER_MESSAGES_NO_SENDER_TEXT));
        } else if(message.getSender().getFullName() != null) {
            sender.setText(message.getSender().getFullName());
        }
        if(message.getTitle() != null){
            title.setText(message.getTitle());
        }
        if(message.getDateSent() != null){
            // Formatted as a smart date-time with an empty prefix.
            dateSent.setText(new FormattedDate(message.getDateSent(), "", DateType.SMARTDATETIME, null).toString());
        }
        if(message.getMessage() != null){
            body.setText(message.getMessage());
        }
    }

    /**
     * Availability decides which button area is visible and what the clicks do. NONE hides both
     * areas. REJECTABLE shows the confirm/deny pair. CONFIRMABLE shows the single button labelled
     * confirm. CONTINUABLE shows the single button labelled continue, and its click opens a screen
     * that depends on the action type.
     */
    @Override
    public void showAction(final InboxDataActionEntity action){
        View.OnClickListener clickListener = null;
        // Only set for rejectable messages, which use the confirm/deny button pair
        View.OnClickListener denyClickListener = null;

        switch (action.getAvailability()){
            case NONE:
                buttonContainer.setVisibility(View.GONE);
                buttonConfirmDenyContainer.setVisibility(View.GONE);
                break;
            case REJECTABLE:
                buttonContainer.setVisibility(View.GONE);
                buttonConfirmDenyContainer.setVisibility(View.VISIBLE);
                clickListener = new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        // Progress is shown on click. The presenter's fetch after the request
                        // hides it again on success.
                        showProgress();
                        getPresenter().confirmMessage(getMessageId());
                    }
                };
                denyClickListener = new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        showProgress();
                        getPresenter().rejectMessage(getMessageId());
                    }
                };
                break;
            case CONFIRMABLE:
                buttonContainer.setVisibility(View.VISIBLE);
                actionBtn.setText(getString(R.string.GLOBAL_CONFIRM));
                clickListener = new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        showProgress();
                        getPresenter().confirmMessage(getMessageId());
                    }
                };
                break;
            case CONTINUABLE:
                buttonContainer.setVisibility(View.VISIBLE);
                actionBtn.setText(getString(R.string.USER_MESSAGES_CONTINUE_ACTION));

                // Each type passes action.getId() under its own extra key to its viewer screen.
                // Any other type leaves clickListener null, so the button gets no listener.
                switch(action.getType()){
                    case userRating:
                        // A rating that is already confirmed hides the button, although its
                        // listener is still set.
                        if(action.getDateConfirmed() != null){
                        buttonContainer.setVisibility(View.GONE);
                        }
                        clickListener = new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                Intent startRating = new Intent(SingleMessageActivity.this, RatingActivity.class);
                                startRating.putExtra("ratingID", action.getId());
                                startActivity(startRating);
                            }
                        };
                        break;
                    case location:
                        clickListener = new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                Intent startLocationViewer = new Intent(SingleMessageActivity.this, LocationViewerActivity.class);
                                startLocationViewer.putExtra("locationId", action.getId());
                                startActivity(startLocationViewer);
                            }
                        };
                        break;
                    case instruction:
                        clickListener = new View.OnClickListener(){
                            @Override
                            public void onClick(View view){
                                Intent startInstructionViewer = new Intent(SingleMessageActivity.this, InstructionViewerActivity.class);
                                startInstructionViewer.putExtra("instructionID", action.getId());
                                startActivity(startInstructionViewer);
                            }
                        };
                        break;
                    default:
                        break;
                }

                break;
        }
        // Only REJECTABLE sets denyClickListener, so this null check chooses between the single
        // button and the confirm/deny pair.
        if(denyClickListener == null){
            // For NONE and for unmatched types clickListener is null here, which removes any
            // listener set on actionBtn by an earlier showAction call.
            actionBtn.setOnClickListener(clickListener);
        } else {
            confirmButton.setOnClickListener(clickListener);
            denyButton.setOnClickListener(denyClickListener);
        }
    }

    /**
     * Does nothing when isConfirmed is false. For a message that is neither confirmed nor
     * rejected, both footers keep whatever visibility they already had.
     */
    @Override
    public void showConfirmed(boolean isConfirmed, Long date){
        if(isConfirmed){
            rejectedContainer.setVisibility(View.GONE);
            confirmedContainer.setVisibility(View.VISIBLE);
            confirmedTextView.setText(getString(R.string.USER_MESSAGES_CONFIRMED_ON_TEXT) + ": ");
            dateConfirmed.setText(new FormattedDate(date, "", DateType.SMARTDATETIME, null).toString());
        }
    }

    /**
     * Mirrors showConfirmed: only a true flag shows the rejected footer, hides the confirmed one
     * and writes the formatted date.
     */
    @Override
    public void showRejected(boolean isRejected, Long date){
        if(isRejected){
            rejectedContainer.setVisibility(View.VISIBLE);
            confirmedContainer.setVisibility(View.GONE);
            rejectedTextView.setText(getString(R.string.GLOBAL_REJECTED_ON) + ": ");
            dateRejected.setText(new FormattedDate(date, "", DateType.SMARTDATETIME, null).toString());
        }
    }

    /**
     * Extras take precedence over the data URI. For a URI path such as /inbox/messages/42 the
     * segments are inbox, messages and 42, so get(2) yields "42". If extras exist but hold no
     * "messageID", the id stays null and the next call looks again.
     */
    @Override
    public String getMessageId(){
        if( this.messageId == null) {
            if (getIntent().getExtras() != null) {
                this.messageId = getIntent().getStringExtra("messageID");
            } else {
                // Without extras the id is the third path segment of the intent's data URI
                this.messageId = getIntent().getData().getPathSegments().get(2);
            }
        }
        return this.messageId;
    }

    @Override
    public void goBack(){
        // The presenter calls this after a successful archive, so the screen closes the same way
        // as the back key.
        onBackPressed();
    }

    @Override
    public void showOfflineMessage() {
        // The base class shows its offline message first. The full-screen error layout then
        // replaces the message view until onReconnected.
        super.showOfflineMessage();
        setContentLayout(R.layout.full_screen_error_layout);
    }

    /**
     * Removes the offline alert, restores the message layout and runs bindAndLoad again, which
     * binds the new views and reloads the message.
     */
    @Override
    public void onReconnected() {
        hidePersistentAlert();
        setContentLayout(R.layout.activity_single_message);
        bindAndLoad();
    }
}
