/*
 * Gson model for a push recipient's platform, Azure registration id and device token. Only the
 * registration id has a getter, while setters let code fill all three.
 */
package es.lorroto.android.zederapp.data.push;

import com.google.gson.annotations.SerializedName;

public class RecipientInformation {

    @SerializedName("platform")
    private String platform;

    /**
     * The JSON key ends in "ID" in capitals, and Gson matches it exactly, so "azureRegistrationId"
     * in JSON would leave this field null.
     */
    @SerializedName("azureRegistrationID")
    private String azureRegistrationId;

    @SerializedName("deviceToken")
    private String deviceToken;

    public String getAzureRegistrationId() {
        return azureRegistrationId;
    }

    public void setAzureRegistrationId(String azureRegistrationId) {
        this.azureRegistrationId = azureRegistrationId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
