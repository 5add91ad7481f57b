/*
 * Wires the fifteen @BindView fields of SingleMessageActivity. The constructor looks up each id in
 * the source view, checks the view's type and assigns it, and the lookup fails if any view is
 * absent. unbind sets every one of those fields to null and clears its own target, so a binding
 * can be released only once.
 */
package es.lorroto.android.zederapp.ui.singlemessage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class SingleMessageActivity_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind clears it.
     */
    private SingleMessageActivity target;

    /**
     * The string passed with each id names the field in the failure message when the view is
     * missing or has another type.
     */
    public SingleMessageActivity_ViewBinding(SingleMessageActivity target, View source) {
        this.target = target;

        target.sender = Utils.findRequiredViewAsType(source, R.id.single_message_sender, "field 'sender'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.single_message_title, "field 'title'", TextView.class);
        target.dateSent = Utils.findRequiredViewAsType(source, R.id.single_message_date_sent, "field 'dateSent'", TextView.class);
        target.body = Utils.findRequiredViewAsType(source, R.id.single_message_body, "field 'body'", TextView.class);
        // The ids do not match the field names: R.id.footer fills confirmedContainer and
        // R.id.reject_footer fills rejectedContainer.
        target.confirmedContainer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'confirmedContainer'", LinearLayout.class);
        target.rejectedContainer = Utils.findRequiredViewAsType(source, R.id.reject_footer, "field 'rejectedContainer'", LinearLayout.class);
        target.dateConfirmed = Utils.findRequiredViewAsType(source, R.id.date_confirmed, "field 'dateConfirmed'", TextView.class);
        target.dateRejected = Utils.findRequiredViewAsType(source, R.id.date_rejected, "field 'dateRejected'", TextView.class);
        // buttonContainer holds the single action button, while buttonConfirmDenyContainer holds
        // the confirm/deny pair.
        target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.action_button_container, "field 'buttonContainer'", LinearLayout.class);
        target.buttonConfirmDenyContainer = Utils.findRequiredViewAsType(source, R.id.action_confirm_deny_button_container, "field 'buttonConfirmDenyContainer'", LinearLayout.class);
        target.actionBtn = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionBtn'", Button.class);
        target.denyButton = Utils.findRequiredViewAsType(source, R.id.action_deny_button, "field 'denyButton'", Button.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.action_confirm_button, "field 'confirmButton'", Button.class);
        target.confirmedTextView = Utils.findRequiredViewAsType(source, R.id.confirmed_tv, "field 'confirmedTextView'", TextView.class);
        target.rejectedTextView = Utils.findRequiredViewAsType(source, R.id.rejected_tv, "field 'rejectedTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SingleMessageActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the activity's references to the bound views.
        target.sender = null;
        target.title = null;
        target.dateSent = null;
        target.body = null;
        target.confirmedContainer = null;
        target.rejectedContainer = null;
        target.dateConfirmed = null;
        target.dateRejected = null;
        target.buttonContainer = null;
        target.buttonConfirmDenyContainer = null;
        target.actionBtn = null;
        target.denyButton = null;
        target.confirmButton = null;
        target.confirmedTextView = null;
        target.rejectedTextView = null;
    }
}
