/*
 * Renders one inbox message row inside a filterable list. initView inflates the row layout and
 * caches its child views, and bindData then copies the wrapped message's title, sender, text, sent
 * date and read status into them. Clicks on the row container go to the listener stored by
 * setOnItemClickListener. That field is read when the click happens, not when the row is bound.
 */
package es.lorroto.android.zederapp.ui.inbox;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.data.util.FormattedDate;
import es.lorroto.android.zederapp.data.model.ConfirmationStatus;
import es.lorroto.android.zederapp.data.model.DateType;
import es.lorroto.android.zederapp.ui.custom.filter.BaseItemView;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;

public class InboxItemView extends BaseItemView<SelectableItem<InboxMessageEntity>> {

    /**
     * The row's clickable root; it only gets a click handler when the bound message has an id.
     */
    RelativeLayout container;

    public ImageView viewedIcon;

    public ImageView showMessageIcon;

    public TextView titleView;

    public TextView senderView;

    public TextView messageView;

    public TextView dateView;

    public TextView debugMessageTypeView;

    private OnItemClickListener listener;

    public InboxItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The layout is attached to this view itself, so the findViewById calls below search this
        // view's own children and must run after this line.
        inflate(getContext(), R.layout.inbox_item, this);

        container = findViewById(R.id.inbox_item_container);
        viewedIcon = findViewById(R.id.inbox_item_viewed_icon);
        showMessageIcon = findViewById(R.id.inbox_item_show_message);
        titleView = findViewById(R.id.inbox_item_title);
        senderView = findViewById(R.id.inbox_item_sender);
        messageView = findViewById(R.id.inbox_item_message);
        dateView = findViewById(R.id.inbox_item_date);
        debugMessageTypeView = findViewById(R.id.inbox_item_debug_message_type);
    }

    @Override
    protected void bindData() {
        // The message inside the SelectableItem supplied by the base class is used without a null
        // check.
        final InboxMessageEntity message = getData().getItem();

        // A null field leaves the view's current text as it is rather than clearing it.
        if(message.getTitle() != null) {
            titleView.setText(message.getTitle());
        }

        // A missing sender shows the localized "no sender" text, while a sender whose full name is
        // null leaves the previous text in place.
        if(message.getSender() == null) {
            senderView.setText(getContext().getString(R.string.USER_MESSAGES_NO_SENDER_TEXT));
        } else if(message.getSender().getFullName() != null) {
            senderView.setText(message.getSender().getFullName());
        }

        if(message.getMessage() != null) {
            messageView.setText(message.getMessage());
        }

        if(message.getDateSent() != null) {
            // Turns the sent date into display text using the SMARTDATETIME style.
            FormattedDate date = new FormattedDate(message.getDateSent(), "", DateType.SMARTDATETIME, null);
            dateView.setText(date.toString());
        }

        if(message.getId() != null) {
            // Messages without an id get no click handler from this method, so tapping them does
            // nothing.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(message);
                    }
                }
            });
        }

        if(message.getStatus() != null) {

            // unread messages are shown in a bold font
            if(message.getStatus() == ConfirmationStatus.MSG_UNREAD) {
                // The font is loaded from assets each time an unread row is bound; rows with any
                // other status keep whatever typeface the views already have.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/bronkoh-semibold.otf");
                titleView.setTypeface(typeface);
                senderView.setTypeface(typeface);
                dateView.setTypeface(typeface);
            }

            // The status value supplies both the icon and its tint colour, and the colour is
            // resolved through App.instance.
            viewedIcon.setImageResource(message.getStatus().getDrawable());
            viewedIcon.setColorFilter(ContextCompat.getColor(App.instance, message.getStatus().getColor()));
            viewedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when the message has
            // no status.
            viewedIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
