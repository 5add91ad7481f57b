/*
 * Builds a push message from a string map of push fields. Plain-text entries are copied, and the
 * JSON-valued "recipientInformation" and "data" entries are parsed with Gson. Unknown keys are
 * ignored. Malformed JSON is swallowed, leaving the affected fields null. Only message, schemaUrl
 * and title have getters.
 */
package es.lorroto.android.zederapp.data.push;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import util.log.Logger;
import es.lorroto.android.zederapp.ui.ActivityNavigator.TransitionType;

import java.util.Map;

public class PushMessage {

    private RecipientInformation recipientInformation;
    private TransitionType presentationMode;
    private String message;
    private String title;
    private String pushType;
    private String schemaUrl;
    private String pageUrl;

    /**
     * Shape of the JSON string under the "data" key; only presentationMode and pageUrl are taken
     * from it.
     */
    private static class PushData {

        @SerializedName("presentationMode")
        private TransitionType presentationMode;

        @SerializedName("pageUrl")
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }

        public TransitionType getPresentationMode() {
            return presentationMode;
        }
    }

    /**
     * Leaves every field null.
     */
    public PushMessage() {
    }

    public PushMessage(Map<String, String> data) {

        // Each key is handled on its own, so the map's iteration order does not change the result.
        for (String key : data.keySet()) {
            Logger.debug(key);

            switch (key) {
                case "recipientInformation":
                    // Only JsonSyntaxException is caught here, so bad JSON leaves
                    // recipientInformation null.
                    try {
                        recipientInformation = new Gson().fromJson(data.get(key), RecipientInformation.class);
                    } catch (JsonSyntaxException e) {
                    }
                    break;

                case "data":
                    // json is data['data'] = '{"key": "value"}'
                    try {
                        // Catches any Exception. A malformed value such as "{bad", or a null value
                        // that makes fromJson return null, leaves pageUrl and presentationMode
                        // null.
                        PushData pushData = new Gson().fromJson(data.get(key), PushData.class);
                        pageUrl = pushData.getPageUrl();
                        presentationMode = pushData.getPresentationMode();
                    } catch (Exception e) {

                    }
                    break;

                case "pushType":
                    // Plain string values are copied as they are, without checks.
                    pushType = data.get(key);

                    break;
                case "schemaUrl":
                    schemaUrl = data.get(key);
                    break;
                case "title":
                    title = data.get(key);
                    break;

                case "message":
                    message = data.get(key);
                    break;
                default:

            }

        }


    }

    public String getMessage() {
        return message;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public String getTitle() {
        return title;
    }
}
