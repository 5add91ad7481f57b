/*
 * Gson model for one titled section of a worker screen: the "title" key fills title and the
 * "items" key fills the list of entries.
 */
package es.lorroto.android.zederapp.data.entity.worker.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataSectionEntity {

    public static final String ITEMS = "items";
    public static final String TITLE = "title";

    @SerializedName(TITLE)
    private String title;

    @SerializedName(ITEMS)
    private List<DataSectionItemEntity> items;

    public String getTitle() {
        return title;
    }

    public List<DataSectionItemEntity> getItems() {
        return items;
    }
}
