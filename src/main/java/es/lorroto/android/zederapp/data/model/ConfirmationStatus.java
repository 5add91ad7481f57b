/*
 * Holds the confirmation states of workers, instructors and messages, which Gson reads from JSON
 * through each @SerializedName string. Each state maps to a color resource and a drawable resource
 * for display. getColor and getDrawable each switch on the constant and return Android resource
 * ids from R, not colors or images. Both return -1 for a constant without a case. The six WORKER_
 * and INSTRUCTOR_ states and the five MSG_ states share the same two methods.
 */
package es.lorroto.android.zederapp.data.model;

import com.google.gson.annotations.SerializedName;

import ch.zeder.app.R;

public enum ConfirmationStatus {
    @SerializedName("WORKER_NOT_CONFIRMED")
    WORKER_NOT_CONFIRMED("WORKER_NOT_CONFIRMED"),
    @SerializedName("WORKER_CONFIRMED")
    WORKER_CONFIRMED("WORKER_CONFIRMED"),
    @SerializedName("INSTRUCTOR_NOT_CONFIRMED")
    INSTRUCTOR_NOT_CONFIRMED("INSTRUCTOR_NOT_CONFIRMED"),
    @SerializedName("INSTRUCTOR_NO_WORKERS_CONFIRMED")
    INSTRUCTOR_NO_WORKERS_CONFIRMED("INSTRUCTOR_NO_WORKERS_CONFIRMED"),
    @SerializedName("INSTRUCTOR_SOME_WORKERS_CONFIRMED")
    INSTRUCTOR_SOME_WORKERS_CONFIRMED("INSTRUCTOR_SOME_WORKERS_CONFIRMED"),
    @SerializedName("INSTRUCTOR_ALL_WORKERS_CONFIRMED")
    INSTRUCTOR_ALL_WORKERS_CONFIRMED("INSTRUCTOR_ALL_WORKERS_CONFIRMED"),

    // message states
    @SerializedName("MSG_UNREAD")
    MSG_UNREAD("MSG_UNREAD"),
    @SerializedName("MSG_READ_UNCONFIRMED")
    MSG_READ_UNCONFIRMED("MSG_READ_UNCONFIRMED"),
    @SerializedName("MSG_READ_CONFIRMED")
    MSG_READ_CONFIRMED("MSG_READ_CONFIRMED"),
    @SerializedName("MSG_READ")
    MSG_READ("MSG_READ"),
    @SerializedName("MSG_READ_REJECTED")
    MSG_READ_REJECTED("MSG_READ_REJECTED");

    /**
     * Holds the same string as the serialized name; it is set once in the constructor.
     */
    private String type;

    ConfirmationStatus(String type) {
        this.type = type;
    }

    /**
     * Colors group the states as follows. Red is for worker not confirmed, no workers confirmed,
     * unread and read unconfirmed. Green is for worker confirmed, all workers confirmed, read
     * confirmed and read. Yellow is for some workers confirmed and read rejected. Purple is used
     * only for instructor not confirmed.
     */
    public int getColor () {
        // Every branch of the switch, default included, overwrites this starting value.
        int color = R.color.instructionRed; // default color

        switch (this) {
            case WORKER_NOT_CONFIRMED:
                color = R.color.instructionRed;
                break;
            case WORKER_CONFIRMED:
                color = R.color.instructionGreen;
                break;
            case INSTRUCTOR_NOT_CONFIRMED:
                color = R.color.instructionPurple;
                break;
            case INSTRUCTOR_NO_WORKERS_CONFIRMED:
                color = R.color.instructionRed;
                break;
            case INSTRUCTOR_SOME_WORKERS_CONFIRMED:
                color = R.color.instructionYellow;
                break;
            case INSTRUCTOR_ALL_WORKERS_CONFIRMED:
                color = R.color.instructionGreen;
                break;
            case MSG_UNREAD:
                color = R.color.instructionRed;
                break;
            case MSG_READ_UNCONFIRMED:
                color = R.color.instructionRed;
                break;
            case MSG_READ_CONFIRMED:
                color = R.color.instructionGreen;
                break;
            case MSG_READ:
                color = R.color.instructionGreen;
                break;
            case MSG_READ_REJECTED:
                color = R.color.instructionYellow;
                break;
            // Every current constant has its own case. Only a constant added without a case
            // reaches this branch, and it gets -1 instead of a color resource.
            default:
                color = -1;
                break;
        }

        return color;
    }

    /**
     * Returns the R.drawable id for the state, for example ic_message_read_rejected for
     * MSG_READ_REJECTED. Unlike getColor, the starting value is already the -1 fallback.
     */
    public int getDrawable() {
        int drawable = -1;

        switch (this) {
            case WORKER_NOT_CONFIRMED:
                drawable = R.drawable.worker_not_confirmed;
                break;
            case WORKER_CONFIRMED:
                drawable = R.drawable.worker_confirmed;
                break;
            case INSTRUCTOR_NOT_CONFIRMED:
                drawable = R.drawable.instructor_not_confirmed;
                break;
            case INSTRUCTOR_NO_WORKERS_CONFIRMED:
                drawable = R.drawable.instructor_no_workers_confirmed;
                break;
            case INSTRUCTOR_SOME_WORKERS_CONFIRMED:
                drawable = R.drawable.instructor_some_workers_confirmed;
                break;
            case INSTRUCTOR_ALL_WORKERS_CONFIRMED:
                drawable = R.drawable.instructor_all_workers_confirmed;
                break;
            case MSG_UNREAD:
                drawable = R.drawable.ic_message_unread;
                break;
            case MSG_READ_UNCONFIRMED:
                drawable = R.drawable.ic_message_read_unconfirmed2;
                break;
            case MSG_READ_CONFIRMED:
                drawable = R.drawable.ic_message_read_confirmed2;
                break;
            case MSG_READ:
                drawable = R.drawable.ic_message_read;
                break;
            case MSG_READ_REJECTED:
                drawable = R.drawable.ic_message_read_rejected;
                break;
            // As in getColor, only a constant without a case lands here.
            default:
                drawable = -1;
                break;
        }

        return drawable;
    }
}
