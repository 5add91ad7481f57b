/*
 * Gson-mapped action attached to an inbox message, holding an id, confirmation and rejection
 * timestamps and an entity type. getAvailability works out which user action is still open from
 * the type and those two timestamps.
 */
package es.lorroto.android.zederapp.data.entity.inbox;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.model.EntityType;
import es.lorroto.android.zederapp.data.model.InstructionAction;

public class InboxDataActionEntity {
    public static final String DATE_CONFIRMED = "dateConfirmed";
    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String DATE_REJECTED = "dateRejected";

    @SerializedName(value = ID)
    private String id;

    @SerializedName(value = DATE_CONFIRMED)
    private Long dateConfirmed;

    @SerializedName(value = DATE_REJECTED)
    private Long dateRejected;

    @SerializedName(value = TYPE)
    private EntityType type;

    public String getId() {
        return id;
    }

    public Long getDateConfirmed() {
        return dateConfirmed;
    }

    public Long getDateRejected() {
        return dateRejected;
    }

    public EntityType getType() {
        return type;
    }

    public InstructionAction getAvailability() {
        InstructionAction availability;

        // A null type throws NullPointerException, because switching on a null enum value does.
        switch (getType()) {
            case owner:
                //fall through
            case company:
                //fall through
            case message:
                // Owner, company and message actions stay CONFIRMABLE until a confirmation date
                // exists: dateConfirmed null gives CONFIRMABLE, and any value gives NONE.
                availability = getDateConfirmed() == null
                        ? InstructionAction.CONFIRMABLE
                        : InstructionAction.NONE;
                break;
            case locationRequest:
                // A location request can be rejected only while neither date is set; once it is
                // confirmed or rejected it gives NONE.
                availability = (getDateRejected() == null && getDateConfirmed() == null)
                        ? InstructionAction.REJECTABLE
                        : InstructionAction.NONE;
                break;
            case locationRequestRejected:
                availability = InstructionAction.NONE;
                break;
            default:
                // Any other type falls back to CONTINUABLE, whatever its dates are.
                availability = InstructionAction.CONTINUABLE;
                break;
        }

        return availability;
    }
}
