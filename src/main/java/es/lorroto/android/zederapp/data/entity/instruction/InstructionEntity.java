/*
 * Holds one instruction as Gson maps it from JSON: title, text, status, timestamps, workers,
 * pictures, attached documents and owner. mergeFrom copies another instance into this one field by
 * field and keeps current values wherever the incoming ones are null. equals compares two
 * instances but skips any field that is null on either side, so a partial copy can match a full
 * one. getWorkerNames, getConfirmationStatus and isConfirmed derive display and state values from
 * the stored fields.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.model.ConfirmationStatus;
import es.lorroto.android.zederapp.data.model.InstructionAction;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class InstructionEntity {

    @SerializedName(value = TITLE)
    private String title;

    @SerializedName(value = STATUS)
    private ConfirmationStatus status;

    @SerializedName(value = DATE_CREATED)
    private Long dateCreated;

    /**
     * A primitive, so a JSON payload without canEdit leaves it false rather than null.
     */
    @SerializedName(value = CAN_EDIT)
    private boolean editable;

    /**
     * The list getters can still return null despite these initializers, which is why mergeFrom
     * and getWorkerNames check for null before use.
     */
    @SerializedName(value = WORKER_LIST)
    private List<InstructionWorker> workerLists = new ArrayList<>();

    /**
     * A primitive, so a missing type arrives as 0.
     */
    @SerializedName(value = TYPE)
    private int type;

    @SerializedName(value = TEXT)
    private String text;

    @SerializedName(value = DATE_UPDATED)
    private Long dateUpdated;

    @SerializedName(value = PICTURES)
    private List<LinkEntity> pictures = new ArrayList<>();

    @SerializedName(value = DOCUMENTS)
    private List<PublicationDocumentEntity> documents = new ArrayList<>();

    @SerializedName(value = DATE_ARCHIVED)
    private Long dateArchived;

    @SerializedName(value = DATE_CONFIRMED)
    private Long dateConfirmed;

    @SerializedName(value = GUID)
    private String guid;

    @SerializedName(value = ID)
    private String id;

    @SerializedName(value = OWNER)
    private SimpleUserEntity owner;

    /**
     * Only owner is set here; the other fields stay null, false or 0 until Gson or mergeFrom fills
     * them.
     */
    public InstructionEntity(SimpleUserEntity owner) {
        this.owner = owner;
    }

    /**
     * editable and type have no null state, so they are always overwritten. text is reset to ""
     * when the incoming text is null, while every other nullable field keeps its old value. guid
     * is never copied, so this instance keeps its own. Example: with title "A" here and a null
     * incoming title, title stays "A"; with a null incoming text, text becomes "".
     */
    public void mergeFrom(InstructionEntity instruction) {
        this.editable = instruction.isEditable();
        if (instruction.getDateArchived() != null) this.dateArchived = instruction.getDateArchived();
        if (instruction.getDateConfirmed() != null) this.dateConfirmed = instruction.getDateConfirmed();
        if (instruction.getDateCreated() != null) this.dateCreated = instruction.getDateCreated();
        if (instruction.getDateUpdated() != null) this.dateUpdated = instruction.getDateUpdated();
        if (instruction.getId() != null) this.id = instruction.getId();
        // The lists are copied into new ArrayLists, so adding to or removing from the source list
        // later does not change this one; the elements themselves are shared.
        if (instruction.getPictures() != null) this.pictures = new ArrayList<>(instruction.getPictures());
        if (instruction.getDocuments() != null) this.documents = new ArrayList<>(instruction.getDocuments());
        if (instruction.getStatus() != null) this.status = instruction.getStatus();
        if (instruction.getText() != null) this.text = instruction.getText();
        else this.text = "";
        if (instruction.getTitle() != null) this.title = instruction.getTitle();
        this.type = instruction.getType();
        if (instruction.getWorkerLists() != null) this.workerLists = new ArrayList<>(instruction.getWorkerLists());
        if (instruction.getOwner() != null) this.owner = instruction.getOwner();
    }

    public String getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public ConfirmationStatus getStatus() {
        return status;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public boolean isEditable() {
        return editable;
    }

    public List<InstructionWorker> getWorkerLists() {
        return workerLists;
    }

    public void setWorkerLists(List<InstructionWorker> workerLists) {
        this.workerLists = workerLists;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Long getDateUpdated() {
        return dateUpdated;
    }

    public List<LinkEntity> getPictures() {
        return pictures;
    }

    public Long getDateArchived() {
        return dateArchived;
    }

    public Long getDateConfirmed() {
        return dateConfirmed;
    }

    public static final String TITLE = "title";
    public static final String STATUS = "status";
    public static final String DATE_CREATED = "dateCreated";
    public static final String CAN_EDIT = "canEdit";
    /**
     * The documents field travels under the JSON key "publications", not "documents".
     */
    public static final String DOCUMENTS = "publications";
    public static final String WORKER_LIST = "workerList";
    public static final String TYPE = "type";
    public static final String TEXT = "text";
    public static final String DATE_UPDATED = "dateUpdated";
    public static final String PICTURES = "pictures";
    public static final String DATE_ARCHIVED = "dateArchived";
    public static final String DATE_CONFIRMED = "dateConfirmed";
    public static final String GUID = "guid";
    public static final String ID = "id";
    public static final String OWNER = "owner";

    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPictures(List<LinkEntity> pictures) {
        this.pictures = pictures;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SimpleUserEntity getOwner() {
        return owner;
    }

    public List<PublicationDocumentEntity> getDocuments() {
        return documents;
    }

    public void setDocuments(List<PublicationDocumentEntity> documents) {
        this.documents = documents;
    }

    /**
     * Joins the workers' full names with ", " and no separator after the last one. For workers A,
     * B, C it returns "A, B, C"; for a null or empty list it returns "". Each entry must have a
     * non-null worker, because getFullName is called on it.
     */
    public String getWorkerNames() {
        String names = "";
        if (workerLists != null) {
            for (InstructionWorker worker : workerLists) {
                // The last entry is detected by reference identity with the final list element,
                // not by position in the loop.
                if (worker != workerLists.get(workerLists.size() - 1))
                    names += worker.getWorker().getFullName() + ", ";
                else names += worker.getWorker().getFullName();
            }
        }
        return names;
    }
    /**
     * Stays CONFIRMABLE while dateConfirmed is null and becomes NONE once any confirmation time is
     * set; isConfirmed is the boolean form of the same check.
     */
    public InstructionAction getConfirmationStatus() {
        return (getDateConfirmed() == null) ? InstructionAction.CONFIRMABLE : InstructionAction.NONE;
    }

    public boolean isConfirmed() {
        return getDateConfirmed() != null;
    }

    /**
     * result starts true and is cleared on any mismatch. editable and type are always compared.
     * Each nullable field is compared only when both sides are non-null. Example: if this id is
     * "7" and the other id is null, id does not cause a mismatch. Lists are compared as sets, and
     * status with ==. isAssignableFrom also accepts subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == null ||
                !InstructionEntity.class.isAssignableFrom(obj.getClass())) return false;
        InstructionEntity entity = (InstructionEntity) obj;
        if (this.editable != entity.editable) result = false;
        if (this.dateArchived != null && entity.dateArchived != null) { if (!this.dateArchived.equals(entity.dateArchived)) result = false; }
        if (this.dateConfirmed != null && entity.dateConfirmed != null) { if (!this.dateConfirmed.equals(entity.dateConfirmed)) result = false; }
        if (this.dateCreated != null && entity.dateCreated != null) { if (!this.dateCreated.equals(entity.dateCreated)) result = false; }
        if (this.dateUpdated != null && entity.dateUpdated != null) { if (!this.dateUpdated.equals(entity.dateUpdated)) result = false; }
        if (this.id != null && entity.id != null) { if (!this.id.equals(entity.id)) result = false; }
        if (this.guid != null && entity.guid != null) { if (!this.guid.equals(entity.guid)) result = false; }
        if (this.pictures != null && entity.pictures != null) { if (!this.haveSameElements(this.pictures, entity.pictures)) result = false; }
        if (this.documents != null && entity.documents != null) { if (!this.haveSameElements(this.documents, entity.documents)) result = false; }
        if (this.status != null && entity.status != null) { if (!(this.status == entity.status)) result = false; }
        if (this.text != null && entity.text != null) { if (!this.text.equals(entity.text)) result = false; }
        if (this.title != null && entity.title != null) { if (!this.title.equals(entity.title)) result = false; }
        if (this.type != entity.type) result = false;
        if (this.workerLists != null && entity.workerLists != null) { if (!this.haveSameElements(this.workerLists, entity.workerLists)) result = false; }
        if (this.owner != null && entity.owner != null) { if (!this.owner.equals(entity.owner)) result = false; }
        return result;
    }

    /**
     * Set equality ignores order and duplicates: [a, b, a] matches [b, a]. The result depends on
     * the elements' own equals and hashCode.
     */
    private<T> boolean haveSameElements(List<T> list1, List<T> list2) {
        return new HashSet<>(list1).equals(new HashSet<>(list2));
    }
}
