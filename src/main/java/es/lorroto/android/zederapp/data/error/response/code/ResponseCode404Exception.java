package es.lorroto.android.zederapp.data.error.response.code;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;

/**
 * Unchecked exception for HTTP 404 whose message is the not-found text from App's resources.
 */
public class ResponseCode404Exception extends ResponseCodeException {

    public ResponseCode404Exception() {
        super(App.instance.getString(R.string.GLOBAL_SERVER_ERROR_NOT_FOUND_TEXT));
    }
}
