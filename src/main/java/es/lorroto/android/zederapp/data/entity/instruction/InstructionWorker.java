/*
 * Pairs a full UserEntity with the time that worker confirmed, read from the JSON keys "worker"
 * and "dateConfirmed". No getter exposes dateConfirmed here.
 */
package es.lorroto.android.zederapp.data.entity.instruction;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.user.UserEntity;

public class InstructionWorker {

    @SerializedName(value = WORKER)
    private UserEntity worker;

    @SerializedName(value = DATE_CONFIRMED)
    private Long dateConfirmed;

    public InstructionWorker() {
    }

    public InstructionWorker(UserEntity worker) {
        this.worker = worker;
    }

    public UserEntity getWorker() {
        return worker;
    }

    public static final String WORKER = "worker";
    public static final String DATE_CONFIRMED = "dateConfirmed";

    /**
     * Delegates to the worker, so an instance created with the no-argument constructor and never
     * filled throws NullPointerException here.
     */
    @Override
    public String toString() {
        return worker.toString();
    }

}
