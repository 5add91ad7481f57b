/*
 * Gson model for a push payload whose "data" object holds the RecipientInformation returned by
 * getData.
 */
package es.lorroto.android.zederapp.data.push;

import com.google.gson.annotations.SerializedName;

public class PushEnvelope {

    @SerializedName("data")
    RecipientInformation data;

    public RecipientInformation getData() {
        return data;
    }
}
