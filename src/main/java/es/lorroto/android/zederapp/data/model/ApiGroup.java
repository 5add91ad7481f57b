/*
 * Names the groups that ApiCommand constants fall into. Gson maps each constant to its
 * @SerializedName string, which is singular (Publication, Instruction) even where the constant
 * name is plural.
 */
package es.lorroto.android.zederapp.data.model;

import com.google.gson.annotations.SerializedName;

public enum ApiGroup {
    @SerializedName("Login")
    LOGIN("Login"),
    @SerializedName("Company")
    COMPANY("Company"),
    @SerializedName("User")
    USER("User"),
    @SerializedName("Publication")
    PUBLICATIONS("Publication"),
    @SerializedName("StartMessage")
    STARTMESSAGE("StartMessage"),

    @SerializedName("Worker")
    WORKER("Worker"),
    @SerializedName("Instruction")
    INSTRUCTIONS("Instruction"),
    @SerializedName("Location")
    LOCATION("Location");

    private String type;

    ApiGroup(String type){
        this.type = type;
    }
}
