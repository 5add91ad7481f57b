package es.lorroto.android.zederapp.data.error.response.code;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;

/**
 * Unchecked exception for HTTP 500 that uses the same generic server error text as 400.
 */
public class ResponseCode500Exception extends ResponseCodeException {

    public ResponseCode500Exception() {
        super(App.instance.getString(R.string.GLOBAL_SERVER_ERROR_TEXT));
    }
}
