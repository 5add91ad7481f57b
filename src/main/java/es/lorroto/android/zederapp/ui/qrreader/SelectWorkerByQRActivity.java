/*
 * Lets the user pick a worker by scanning a code. It returns the whole scanned text to the caller
 * only when the envelope's meta type is user. Any other type, or an unknown type, shows "Invalid
 * structure". Text that does not parse to an envelope with a meta part shows "Invalid". Each
 * dialog pauses decoding until it is dismissed.
 */
package es.lorroto.android.zederapp.ui.qrreader;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.model.SyncEntity;

public class SelectWorkerByQRActivity extends QRReaderActivity {

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The parent turns decoding on, and the next line turns it off again.
        super.onQRCodeRead(text, points);
        // Every code read here shows a dialog; decoding is paused until it is dismissed.
        readerView.setQRDecodingEnabled(false);
        timber.log.Timber.d("Select Worker onQRCodeRead" + text);
        MetaEntity qrcodeMetaEntity = null;
        try {
            qrcodeMetaEntity = new Gson().fromJson(text, MetaEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (qrcodeMetaEntity != null && qrcodeMetaEntity.getMeta() != null) {
            SyncEntity syncEntity = qrcodeMetaEntity.getMeta().getType();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            readerView.setQRDecodingEnabled(true);
                        }
                    });
            // A type this app does not know is read by Gson as null.
            if (syncEntity == null) {
                alertDialog.setMessage("Invalid structure");
            } else switch (syncEntity) {
                case user:
                    alertDialog.setMessage("User");
                    Intent returnIntent = new Intent();
                    // The raw text is returned unparsed under "QR_CODE", so the caller must parse
                    // the user part itself.
                    returnIntent.putExtra("QR_CODE", text);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    break;

                default:
                    alertDialog.setMessage("Invalid structure");
                    break;
            }
            alertDialog.create().show();

        } else {
            // Unlike the generic scanner, unreadable text also gets a dialog, and its dismissal
            // resumes decoding.
            new AlertDialog.Builder(this)
                    .setMessage("Invalid")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            readerView.setQRDecodingEnabled(true);
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Left empty, so regaining the connection does not rebuild the reader here.
     */
    @Override
    public void onReconnected() {
    }

    @Override
    public void showOfflineMessage() {
    }
}
