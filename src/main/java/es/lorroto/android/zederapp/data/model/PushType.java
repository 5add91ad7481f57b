package es.lorroto.android.zederapp.data.model;

/**
 * Type of available push (from api)
 */
public enum PushType {
    /**
     * Notification push
     */
    NOTIFICATION;

    /**
     * Convert api string value to PushType
     * @param value api value
     * @return Pushtype
     */
    public static PushType fromValue(String value) {
        PushType pushType;

        // A switch on a null String throws NullPointerException. Matching is case-sensitive, and
        // any other string returns null, so callers must check the result.
        switch (value) {
            case "notification":
                pushType = NOTIFICATION;
                break;
            default:
                pushType = null;
                break;
        }

        return pushType;
    }
}
