/*
 * Holds the string keys under which app settings are stored. getKey returns the string given to
 * each constant, not the constant name.
 */
package es.lorroto.android.zederapp.data.model;

/**
 * Enum to centralise the different settings preferences keys used in the app
 */
public enum PreferenceKey {
    LOGIN_USERNAME("loginUsername"),
    LOGIN_PASSWORD("loginPassword"),
    SELECTED_LANGUAGE("selectedLanguage"),
    LOGGED_USER("loggedUser"),
    DATA_REVIEW("dataReview"),
    DATA_REVIEW_CURRENT_STEP("currentStep"),
    /**
     * Here the stored string differs from the constant name, as it also does for GRID_DOCUMENTS
     * and GRID_DATA. Search by the string when tracing saved values.
     */
    ENVIRONMENT("developEnvironment"),
    GRID_DOCUMENTS("ic_menu_locations"),
    GRID_DATA("ic_menu_settings"),
    PUSH_REGISTRATION_ID("PUSH_REGISTRATION_ID"),
    INSTRUCTOR_TYPES("instructorTypes"),
    WORKER_TYPES("workerTypes"),
    FAILED_JOBS("failedJobs");

    private String key;

    PreferenceKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
