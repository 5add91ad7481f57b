package es.lorroto.android.zederapp.data.error.response.code;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;

/**
 * Unchecked exception for HTTP 400 that reuses the generic server error text from App's resources.
 */
public class ResponseCode400Exception extends ResponseCodeException {

    public ResponseCode400Exception() {
        super(App.instance.getString(R.string.GLOBAL_SERVER_ERROR_TEXT));
    }
}
