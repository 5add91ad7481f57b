/*
 * Gson model for the worker info payload: an ordered list of sections, each built the same way as
 * the sections inside a step.
 */
package es.lorroto.android.zederapp.data.entity.worker.info;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.entity.worker.common.DataSectionEntity;

import java.util.List;

public class WorkerDataEntity {

    public static final String SECTIONS = "sections";

    @SerializedName(SECTIONS)
    private List<DataSectionEntity> sections;

    public List<DataSectionEntity> getSections() {
        return sections;
    }
}
