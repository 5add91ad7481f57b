/*
 * Gson-mapped inbox message with an id, title, body, sender, action, status and several
 * timestamps. The confirmed and rejected checks read the nested action's dates rather than the
 * status field.
 */
package es.lorroto.android.zederapp.data.entity.inbox;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.model.ConfirmationStatus;

public class InboxMessageEntity {
    public static final String SENDER = "sender";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String TEXT = "text";
    public static final String ACTION = "action";
    public static final String DATE_RECEIVED = "dateReceived";
    public static final String DATE_SENT = "dateSent";
    public static final String STATUS = "status";
    public static final String DATE_READ = "dateRead";

    @SerializedName(value = ID)
    private String id;

    @SerializedName(value = TITLE)
    private String title;

    @SerializedName(value = ACTION)
    private InboxDataActionEntity action;

    /**
     * The body comes from the JSON key "text" but is exposed through getMessage.
     */
    @SerializedName(value = TEXT)
    private String message;

    @SerializedName(value = SENDER)
    private InboxDataSenderEntity sender;

    @SerializedName(value = DATE_SENT)
    private Long dateSent;

    @SerializedName(value = STATUS)
    private ConfirmationStatus status;

    @SerializedName(value = DATE_READ)
    private Long dateRead;

    @SerializedName(value = DATE_RECEIVED)
    private Long dateReceived;

    /**
     * Has no SerializedName, so Gson matches it by its field name "confirmationType"; it starts as
     * null.
     */
    ConfirmationStatus confirmationType = null;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public InboxDataActionEntity getAction() {
        return action;
    }

    public InboxDataSenderEntity getSender() {
        return sender;
    }

    public Long getDateSent() {
        return dateSent;
    }

    public ConfirmationStatus getStatus() {
        return status;
    }

    public boolean isConfirmed() {
        // Delegates to the action's confirmation date; a message without an action throws
        // NullPointerException here.
        return getAction().getDateConfirmed() != null;
    }

    public boolean isRejected() {
        // Both checks can be false at once, which leaves the message neither confirmed nor
        // rejected; a null action throws here as well.
        return getAction().getDateRejected() != null;
    }
}
