/*
 * Worker entry for SimpleInstructionEntity: it holds a SimpleUserEntity, an optional confirmation
 * time read from JSON, and a local confirmed flag. equals compares all three fields.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;

import java.util.Objects;

public class SimpleInstructionWorker {

    @SerializedName(value = WORKER)
    private SimpleUserEntity worker;

    @SerializedName(value = DATE_CONFIRMED)
    private Long dateConfirmed;

    private boolean confirmed = false;

    public SimpleInstructionWorker() {
    }

    public SimpleInstructionWorker(InstructionWorker worker) {
        // Copies only the full name and sasi number from the UserEntity. dateConfirmed stays null
        // and confirmed stays false, whatever the source held. A null getWorker() throws
        // NullPointerException.
        this.worker = new SimpleUserEntity(worker.getWorker().getFullName(),worker.getWorker().getSasiNumber());
    }

    public SimpleInstructionWorker(SimpleUserEntity worker) {
        this.worker = worker;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public SimpleUserEntity getWorker() {
        return worker;
    }

    public Long getDateConfirmed() {
        return dateConfirmed;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so null is rejected here.
        if (!(obj instanceof SimpleInstructionWorker)) return false;
        SimpleInstructionWorker other = (SimpleInstructionWorker) obj;
        // Two entries for the same worker differ if only one is marked confirmed or their
        // confirmation times differ.
        return Objects.equals(worker, other.worker) && Objects.equals(dateConfirmed, other.dateConfirmed)
                && confirmed == other.confirmed;
    }

    public static final String DATE_CONFIRMED = "dateConfirmed";
    public static final String WORKER = "worker";
}
