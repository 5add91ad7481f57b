package es.lorroto.android.zederapp.data.error.response.code;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;

/**
 * Unchecked exception for HTTP 403 that shares the unauthorized text with 401, so the two read the
 * same.
 */
public class ResponseCode403Exception extends ResponseCodeException {

    public ResponseCode403Exception() {
        super(App.instance.getString(R.string.GLOBAL_SERVER_ERROR_UNAUTHORIZED_TEXT));
    }
}
