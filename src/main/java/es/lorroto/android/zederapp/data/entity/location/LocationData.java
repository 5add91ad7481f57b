/*
 * Models one location entry as read by Gson: its owner, status, dates, text, worker list and
 * permission flags. Besides plain accessors, it derives confirmation from dateConfirmed, merges a
 * newer copy into itself with updateFrom, starts over from a template with resetFrom, and compares
 * entries with a lenient equals. Both merges copy workers into a new list, so later edits to the
 * source list don't reach this object. resetFrom also subscribes to GetUserUseCase and swaps in
 * the current user as owner when that call succeeds.
 */
package es.lorroto.android.zederapp.data.entity.location;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.model.ConfirmationStatus;
import es.lorroto.android.zederapp.data.model.InstructionAction;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LocationData {

    public static final String OWNER = "owner";
    public static final String ID = "id";
    public static final String STATUS = "status";
    public static final String DATE_CREATED = "dateCreated";
    public static final String DATE_UPDATED = "dateUpdated";
    public static final String DISPLAY_DATE = "displayDate";
    public static final String DATE_ARCHIVED = "dateArchived";
    public static final String DATE_CONFIRMED = "dateConfirmed";
    public static final String TEXT = "text";
    public static final String CAN_EDIT = "canEdit";
    public static final String CAN_REQUEST_ADD = "canRequestAdd";
    public static final String WORKER_LIST_TITLE = "workerListTitle";
    public static final String WORKER_LIST = "workerList";
    public static final String COUNTER = "counter";
    public static final String DISPLAY_TEXT = "displayText";
    public static final String CAN_CONFIRM = "canConfirm";

    @SerializedName(OWNER)
    private SimpleUserEntity owner;
    @SerializedName(ID)
    private String id;
    @SerializedName(STATUS)
    private ConfirmationStatus status;
    @SerializedName(DATE_CREATED)
    private Long dateCreated;
    @SerializedName(DATE_UPDATED)
    private Long dateUpdated;
    @SerializedName(DISPLAY_DATE)
    private Long displayDate;
    @SerializedName(DATE_ARCHIVED)
    private Long dateArchived;
    @SerializedName(DATE_CONFIRMED)
    private Long dateConfirmed;
    @SerializedName(TEXT)
    private String text;
    /**
     * Starts as an empty list, so an object that Gson fills without workerList, or one built in
     * code, still returns a non-null list; a setWorkers(null) call can still clear it.
     */
    @SerializedName(WORKER_LIST)
    private List<SimpleInstructionWorker> workers = new ArrayList<>();

    @SerializedName(CAN_EDIT)
    private boolean canEdit;
    @SerializedName(CAN_REQUEST_ADD)
    private boolean canRequestAdd;
    /**
     * Boxed so that a missing counter stays null, and updateFrom, resetFrom and equals then skip
     * it.
     */
    @SerializedName(COUNTER)
    private Integer counter;
    @SerializedName(DISPLAY_TEXT)
    private String displayText;
    @SerializedName(WORKER_LIST_TITLE)
    private String workerListTitle;
    @SerializedName(CAN_CONFIRM)
    private boolean canConfirm;

    public boolean isCanConfirm() {
        return canConfirm;
    }

    public boolean isCanRequestAdd() {
        return canRequestAdd;
    }

    public SimpleUserEntity getOwner() {
        return owner;
    }

    public void setOwner(SimpleUserEntity owner) {
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ConfirmationStatus getStatus() {
        return status;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Long getDateUpdated() {
        return dateUpdated;
    }

    public Long getDisplayDate() {
        return displayDate;
    }

    public Long getDateArchived() {
        return dateArchived;
    }

    public void setDisplayDate(Long displayDate) {
        this.displayDate = displayDate;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public String getWorkerListTitle() {
        return workerListTitle;
    }

    public List<SimpleInstructionWorker> getWorkers() {
        return workers;
    }

    public void setWorkers(List<SimpleInstructionWorker> workers) {
        this.workers = workers;
    }

    public Long getDateConfirmed() {
        return dateConfirmed;
    }

    public Integer getCounter() {
        return counter;
    }

    public String getDisplayText() {
        return displayText;
    }

    /**
     * Returns CONFIRMABLE while dateConfirmed is null. Once any confirmation time is set, the
     * state becomes NONE, whatever status or canConfirm hold.
     */
    public InstructionAction getConfirmState() {
        return this.getDateConfirmed() == null ? InstructionAction.CONFIRMABLE : InstructionAction.NONE;
    }

    /**
     * True once dateConfirmed holds any value, which is exactly when getConfirmState stops
     * returning CONFIRMABLE.
     */
    public boolean isConfirmed() {
        return this.getDateConfirmed() != null;
    }

    /**
     * Merges a partial copy: each reference field is overwritten only when the source value is
     * non-null. A source holding just text and counter therefore changes those two and keeps the
     * rest. canEdit is copied even when false, while canConfirm and canRequestAdd are never
     * touched.
     */
    public void updateFrom(LocationData locationData) {

        if (locationData.getOwner() != null) {
            this.owner = locationData.getOwner();
        }
        if (locationData.getId() != null) {
            this.id = locationData.getId();
        }
        if (locationData.getText() != null) {
            this.text = locationData.getText();
        }
        if (locationData.getStatus() != null) {
            this.status = locationData.getStatus();
        }
        if (locationData.getDateUpdated() != null) {
            this.dateUpdated = locationData.getDateUpdated();
        }
        if (locationData.getDateArchived() != null) {
            this.dateArchived = locationData.getDateArchived();
        }
        if (locationData.getDateConfirmed() != null) {
            this.dateConfirmed = locationData.getDateConfirmed();
        }
        if (locationData.getDateCreated() != null) {
            this.dateCreated = locationData.getDateCreated();
        }
        if (locationData.getDisplayDate() != null) {
            this.displayDate = locationData.getDisplayDate();
        }
        // Copies into a fresh ArrayList; the worker objects themselves stay shared with the
        // source.
        if (locationData.getWorkers() != null) {
            this.workers = new ArrayList<>(locationData.getWorkers());
        }
        if (locationData.getCounter() != null) {
            this.counter = locationData.getCounter();
        }
        if (locationData.getDisplayText() != null) {
            this.displayText = locationData.getDisplayText();
        }
        if (locationData.getWorkerListTitle() != null) {
            this.workerListTitle = locationData.getWorkerListTitle();
        }
        this.canEdit = locationData.isCanEdit();
    }

    /**
     * Turns this entry into a fresh one based on the template. Text, workers, workerListTitle and
     * counter come from the source when they are non-null, and canEdit always does. Status and
     * every date except dateCreated are cleared, while id, dateCreated, displayText, canConfirm
     * and canRequestAdd stay as they were.
     */
    public void resetFrom(LocationData locationData) {
        // the owner is replaced asynchronously by the current user
        new GetUserUseCase().getUser().subscribe(new io.reactivex.observers.DisposableSingleObserver() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(Object userResponse) {
                onUserLoaded((UserResponse) userResponse);
            }

            // Wraps getData() of the loaded user in a new SimpleUserEntity and stores it in the
            // enclosing LocationData. This may happen after resetFrom has returned, and if the
            // lookup fails, onError does nothing and the previous owner stays.
            public void onUserLoaded(UserResponse userResponse) {
                LocationData.this.owner = new SimpleUserEntity(userResponse.getData());
            }
        });

        if (locationData.getText() != null) {
            this.text = locationData.getText();
        }
        this.status = null;
        this.dateUpdated = null;
        this.dateArchived = null;
        this.dateConfirmed = null;
        this.dateConfirmed = null;
        this.displayDate = null;

        if (locationData.getWorkers() != null) {
            this.workers = new ArrayList<>(locationData.getWorkers());
        }
        if (locationData.getWorkerListTitle() != null) {
            this.workerListTitle = locationData.getWorkerListTitle();
        }
        if (locationData.getCounter() != null) {
            this.counter = locationData.getCounter();
        }
        this.canEdit = locationData.isCanEdit();
    }

    /**
     * Compares field by field, but checks a nullable field only when both sides hold a value. An
     * entry whose counter is null therefore equals one with counter 5 if everything else matches.
     * canEdit and canConfirm are always compared; owner and canRequestAdd never are.
     */
    @Override
    public boolean equals(Object obj) {

        // isAssignableFrom also accepts subclasses of LocationData; null or any other type returns
        // false at once.
        boolean result = obj != null && LocationData.class.isAssignableFrom(obj.getClass());
        if (!result) {
            return false;
        }
        LocationData comparableLocation = (LocationData) obj;

        result = result && this.canEdit == comparableLocation.canEdit;
        if (this.counter != null && comparableLocation.counter != null) {
            result = result && this.counter.equals(comparableLocation.counter);
        }

        if (this.dateArchived != null && comparableLocation.dateArchived != null) {
            result = result && this.dateArchived.equals(comparableLocation.dateArchived);
        }
        if (this.dateConfirmed != null && comparableLocation.dateConfirmed != null) {
            result = result && this.dateConfirmed.equals(comparableLocation.dateConfirmed);
        }
        if (this.dateCreated != null && comparableLocation.dateCreated != null) {
            result = result && this.dateCreated.equals(comparableLocation.dateCreated);
        }
        if (this.dateUpdated != null && comparableLocation.dateUpdated != null) {
            result = result && this.dateUpdated.equals(comparableLocation.dateUpdated);
        }
        if (this.displayDate != null && comparableLocation.displayDate != null) {
            result = result && this.displayDate.equals(comparableLocation.displayDate);
        }
        if (this.id != null && comparableLocation.id != null) {
            result = result && this.id.equals(comparableLocation.id);
        }
        if (this.status != null && comparableLocation.status != null) {
            result = result && this.status == comparableLocation.status;
        }
        if (this.text != null && comparableLocation.text != null) {
            result = result && this.text.equals(comparableLocation.text);
        }
        // Workers are compared as sets, so order and repeats are ignored: [a, b, a] matches [b,
        // a].
        if (this.workers != null && comparableLocation.workers != null) {
            result = this.sameItems(this.workers, comparableLocation.workers) && result;
        }

        result = result && this.canConfirm == comparableLocation.canConfirm;

        if (this.displayText != null && comparableLocation.displayText != null) {
            result = result && this.displayText.equals(comparableLocation.displayText);
        }
        if (this.workerListTitle != null && comparableLocation.workerListTitle != null) {
            result = result && this.workerListTitle.equals(comparableLocation.workerListTitle);
        }

        return result;
    }

    /**
     * Builds a HashSet from each list and compares the two sets, relying on the element type's
     * equals and hashCode. An empty list matches only another empty list.
     */
    private <T> boolean sameItems(List<T> list1, List<T> list2) {
        return new HashSet<>(list1).equals(new HashSet<T>(list2));
    }
}
