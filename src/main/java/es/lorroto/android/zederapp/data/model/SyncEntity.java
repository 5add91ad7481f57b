/*
 * Sync entity kinds, which Gson reads and writes as the short strings i, u and ic.
 */
package es.lorroto.android.zederapp.data.model;

import com.google.gson.annotations.SerializedName;

public enum SyncEntity {
    @SerializedName("i")
    instruction,
    @SerializedName("u")
    user,
    @SerializedName("ic")
    instructionConfirmation
}
