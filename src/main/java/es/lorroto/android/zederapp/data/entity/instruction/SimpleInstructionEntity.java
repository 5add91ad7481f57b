/*
 * Slimmer copy of an instruction with title, text, type, pictures, creation time, guid, owner, and
 * workers reduced to SimpleInstructionWorker. mergeFrom fills it from an InstructionEntity and
 * generates a creation time and a guid when the source lacks them. convertWorkers rebuilds the
 * worker list. Unlike InstructionEntity, equals is a strict comparison of all fields.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SimpleInstructionEntity {

    @SerializedName(value = TITLE)
    private String title;

    @SerializedName(value = DATE_CREATED)
    private Long dateCreated;

    @SerializedName(value = WORKER_LIST)
    private List<SimpleInstructionWorker> workerLists = new ArrayList<>();

    @SerializedName(value = TYPE)
    private int type;

    @SerializedName(value = TEXT)
    private String text;

    @SerializedName(value = PICTURES)
    private List<LinkEntity> pictures = new ArrayList<>();

    @SerializedName(value = GUID)
    private String guid;

    @SerializedName(value = OWNER)
    private SimpleUserEntity owner;

    /**
     * owner must be non-null here if mergeFrom may later receive a source without a guid, because
     * the fallback guid reads owner.getSasiNumber().
     */
    public SimpleInstructionEntity(SimpleUserEntity owner) {
        this.owner = owner;
    }

    public void mergeFrom(InstructionEntity instruction) {
        if (instruction.getDateCreated() != null) this.dateCreated = instruction.getDateCreated();
        else this.dateCreated = new Date().getTime() / 1000;
        if (instruction.getPictures() != null) this.pictures = new ArrayList<>(instruction.getPictures());
        if (instruction.getText() != null) this.text = instruction.getText();
        if (instruction.getTitle() != null) this.title = instruction.getTitle();
        this.type = instruction.getType();
        // Converting replaces the existing worker list instead of appending to it.
        if (instruction.getWorkerLists() != null)
            convertWorkers(instruction.getWorkerLists());
        if (instruction.getGuid() != null) this.guid = instruction.getGuid();
        else this.guid = "" + this.owner.getSasiNumber() + (new Date().getTime() / 1000);
        if (instruction.getOwner() != null) this.owner = instruction.getOwner();
    }

    /**
     * Builds a fresh list. Each new SimpleInstructionWorker keeps only the worker's full name and
     * sasi number, so confirmation times are not carried over. A null workers list throws
     * NullPointerException in the loop.
     */
    private void convertWorkers(List<InstructionWorker> workers) {
        workerLists = new ArrayList<>();
        for (InstructionWorker worker : workers) {
            workerLists.add(new SimpleInstructionWorker(worker));
        }
    }

    public SimpleUserEntity getOwner() {
        return owner;
    }

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public List<SimpleInstructionWorker> getWorkerLists() {
        return workerLists;
    }

    public void setWorkerLists(List<InstructionWorker> workers) {
        convertWorkers(workers);
    }

    public int getType() {
        return type;
    }

    public static final String TITLE = "title";
    public static final String DATE_CREATED = "dateCreated";
    public static final String WORKER_LIST = "workerList";
    public static final String TYPE = "type";
    public static final String TEXT = "text";
    public static final String PICTURES = "pictures";
    public static final String GUID = "guid";
    public static final String OWNER = "owner";

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Every field must match; null equals only null here. The lists use List.equals, so order
     * matters. LinkEntity defines no equals, so pictures match only when both lists hold the same
     * objects in the same order.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null &&
                SimpleInstructionEntity.class.isAssignableFrom(obj.getClass())) {
            SimpleInstructionEntity entity = (SimpleInstructionEntity) obj;
            if (Objects.equals(this.dateCreated, entity.dateCreated)
                    && Objects.equals(this.owner, entity.owner)
                    && Objects.equals(this.guid, entity.guid)
                    && Objects.equals(this.pictures, entity.pictures)
                    && Objects.equals(this.text, entity.text)
                    && Objects.equals(this.title, entity.title)
                    && this.type == entity.type
                    && Objects.equals(this.workerLists, entity.workerLists)) result = true;
        }
        return result;
    }
}
