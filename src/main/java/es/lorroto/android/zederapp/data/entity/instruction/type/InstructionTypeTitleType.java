/*
 * Holds the id and title that Gson reads into the titleType field of InstructionTypeEntity; it has
 * no accessors.
 */
package es.lorroto.android.zederapp.data.entity.instruction.type;

import com.google.gson.annotations.SerializedName;

public class InstructionTypeTitleType {

    public static final String ID = "id";
    public static final String TITLE = "title";

    @SerializedName(ID)
    private int id;
    @SerializedName(TITLE)
    private String title;
}
