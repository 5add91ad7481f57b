/*
 * Base unchecked exception for HTTP error responses, carrying a message that can be shown to the
 * user.
 */
package es.lorroto.android.zederapp.data.error.response;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;

public class ResponseCodeException extends RuntimeException {

    /**
     * Reads the generic server error text through App.instance, so App.instance must already be
     * set when this runs.
     */
    public ResponseCodeException() {
        super(App.instance.getString(R.string.GLOBAL_SERVER_ERROR_TEXT));
    }

    public ResponseCodeException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
