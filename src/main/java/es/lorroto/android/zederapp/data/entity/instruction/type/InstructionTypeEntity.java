/*
 * Describes an instruction type parsed by Gson, with a nested title type and its id. The
 * constructor sets only id and title, so objects built in code leave titleTypeId at zero and
 * titleType null, and neither of those has a getter.
 */
package es.lorroto.android.zederapp.data.entity.instruction.type;

import com.google.gson.annotations.SerializedName;

public class InstructionTypeEntity {

    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String TITLE_TYPE = "titleType";
    public static final String TITLE_TYPE_ID = "titleTypeId";

    @SerializedName(ID)
    private int id;
    @SerializedName(TITLE)
    private String title;
    @SerializedName(TITLE_TYPE_ID)
    private int titleTypeId;
    @SerializedName(TITLE_TYPE)
    private InstructionTypeTitleType titleType;

    public InstructionTypeEntity(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
