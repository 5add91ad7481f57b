package es.lorroto.android.zederapp.data.error.response.code;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;

/**
 * Unchecked exception for HTTP 401 whose message is the unauthorized text read from App's
 * resources.
 */
public class ResponseCode401Exception extends ResponseCodeException {

    public ResponseCode401Exception() {
        super(App.instance.getString(R.string.GLOBAL_SERVER_ERROR_UNAUTHORIZED_TEXT));
    }
}
