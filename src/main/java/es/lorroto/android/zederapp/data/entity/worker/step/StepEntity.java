/*
 * Gson model for one step of a multi-step review: its number, title, button texts, reload flag and
 * the content sections shown in it. The sections reuse DataSectionEntity, the same class used by
 * the worker info screen.
 */
package es.lorroto.android.zederapp.data.entity.worker.step;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.worker.common.DataSectionEntity;

import java.util.List;

public class StepEntity {

    public static final String NUMBER = "number";
    public static final String TITLE = "title";
    public static final String SHOW_RELOAD = "showReload";
    public static final String CANCEL_ACTION_TEXT = "cancelActionText";
    public static final String ACCEPT_ACTION_TEXT = "acceptActionText";
    public static final String ACCEPT_TEXT = "acceptText";
    public static final String SECTIONS = "sections";

    /**
     * A primitive int, so it reads as 0 when the key is absent. A zero here cannot be told apart
     * from a missing number.
     */
    @SerializedName(NUMBER)
    private int number;

    @SerializedName(TITLE)
    private String title;

    /**
     * A primitive boolean that defaults to false when the JSON omits "showReload", so steps hide
     * the reload option unless the key says otherwise.
     */
    @SerializedName(SHOW_RELOAD)
    private boolean showReload;

    /**
     * The cancel and accept labels are plain strings and read as null when their keys are missing.
     */
    @SerializedName(CANCEL_ACTION_TEXT)
    private String cancelActionText;

    @SerializedName(ACCEPT_ACTION_TEXT)
    private String acceptActionText;

    @SerializedName(ACCEPT_TEXT)
    private String acceptText;

    /**
     * Same section structure as WorkerDataEntity, so both screens can render sections with one
     * code path.
     */
    @SerializedName(SECTIONS)
    private List<DataSectionEntity> sections;

    public int getNumber() {
        return number;
    }

    public String getAcceptActionText() {
        return acceptActionText;
    }

    public String getCancelActionText() {
        return cancelActionText;
    }

    public boolean isShowReload() {
        return showReload;
    }

    public List<DataSectionEntity> getSections() {
        return sections;
    }
}
