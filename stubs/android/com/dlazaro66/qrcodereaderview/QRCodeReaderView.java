// Stand-in for the QRCodeReaderView library view (a camera device, which can't be had here): a
// plain view whose read listener is handed, as decoded QR text, the text given to read(). The
// camera calls do nothing.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private OnQRCodeReadListener listener;
    private boolean decodingEnabled = true;

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decodingEnabled = enabled;
    }

    /** A code in front of the camera: its text reaches the listener while decoding is enabled. */
    public void read(String text) {
        if (decodingEnabled && listener != null) {
            listener.onQRCodeRead(text, new PointF[0]);
        }
    }

    public void setAutofocusInterval(long intervalMillis) {
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void setBackCamera() {
    }
}
