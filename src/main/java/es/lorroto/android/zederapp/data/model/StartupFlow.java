package es.lorroto.android.zederapp.data.model;

/**
 * Enum of possible startup flows
 */
public enum StartupFlow {
    /**
     * The constants carry no data, so callers branch on the constant alone.
     */
    HOME,
    CHANGE,
    FIRSTLOGIN,
    DOCUMENTSREVIEW;
}
