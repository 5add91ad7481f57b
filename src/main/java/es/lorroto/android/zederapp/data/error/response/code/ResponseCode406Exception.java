package es.lorroto.android.zederapp.data.error.response.code;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;

/**
 * Unchecked exception for HTTP 406 whose message is the text for too many retries, taken from
 * App's resources.
 */
public class ResponseCode406Exception extends ResponseCodeException {

    public ResponseCode406Exception() {
        super(App.instance.getString(R.string.GLOBAL_SERVER_ERROR_MAX_RETRIES_TEXT));
    }
}
