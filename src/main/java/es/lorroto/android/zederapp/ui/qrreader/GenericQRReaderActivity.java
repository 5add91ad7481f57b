/*
 * Handles a scanned code by reading it as a JSON envelope and picking an action from its meta
 * type. A user code starts an online lookup of the owner's locations, and the presenter's result
 * later opens the next screen. A confirmation code queues an offline confirmation and returns the
 * worker's number to the caller. An instruction code opens the offline confirmation screen with
 * the raw instruction JSON. When the envelope has a meta part, decoding is paused and a dialog is
 * shown, and dismissing the dialog turns decoding back on. Text that is not such an envelope
 * leaves the reader scanning.
 */
package es.lorroto.android.zederapp.ui.qrreader;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.support.v7.app.AlertDialog;

import ch.zeder.app.R;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionConfirmationEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.data.util.QrCodeParser;
import es.lorroto.android.zederapp.ui.workerofflineconfirmation.WorkerOfflineConfirmationActivity;

/**
 * Scanner that acts on the code itself, unlike the picker that only returns the text it read.
 */
public class GenericQRReaderActivity extends QRReaderActivity {

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The parent logs the text and turns decoding on, so a code that fails to parse, or has no
        // meta part, leaves the camera scanning without a dialog.
        super.onQRCodeRead(text, points);
        timber.log.Timber.d("Select Worker onQRCodeRead" + text);
        MetaEntity qrcodeMetaEntity = null;
        try {
            // Text that is not JSON makes Gson throw JsonSyntaxException, which is caught here and
            // leaves the envelope null.
            qrcodeMetaEntity = new Gson().fromJson(text, MetaEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (qrcodeMetaEntity != null && qrcodeMetaEntity.getMeta() != null) {
            SyncEntity syncEntity = qrcodeMetaEntity.getMeta().getType();
            // The OK button only dismisses the dialog, and the dismiss listener is the one place
            // that turns decoding back on after the pause below.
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
                    // Null when the data part is missing or malformed.
                    SimpleUserEntity userEntity = QrCodeParser.parseSimpleUser(text);
                    if (userEntity == null) {
                        alertDialog.setMessage("Invalid structure");
                    } else if(isConnected()) {
                        // The dialog stays up while the lookup runs, and the presenter then calls
                        // openLocationsList or openWorkerInfo with the same number.
                        showProgress();
                        alertDialog.setMessage("User");
                        getQRReaderPresenter().loadLocationForOwner(userEntity.getSasiNumber());
                    } else {
                        // Offline, no lookup is made, and the reader is replaced by the
                        // full-screen error layout until onReconnected rebuilds it.
                        showErrorMessage(getString(R.string.GLOBAL_OFFLINE_SHORT_MESSAGE));
                        setContentLayout(R.layout.full_screen_error_layout);
                    }
                    break;
                case instructionConfirmation:
                    alertDialog.setMessage("Confirmation");
                    InstructionConfirmationEntity instructionConfirmationEntity = null;
                    try {
                        instructionConfirmationEntity =
                                new Gson().fromJson(qrcodeMetaEntity.getDataJson(), InstructionConfirmationEntity.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // The data part is missing, malformed or lacks the user or the instruction.
                    if (instructionConfirmationEntity == null || instructionConfirmationEntity.getUser() == null
                            || instructionConfirmationEntity.getInstruction() == null) {
                        alertDialog.setMessage("Invalid structure");
                        break;
                    }
                    // The confirmation is queued by instruction guid and worker number, and the
                    // presenter only logs its outcome.
                    getQRReaderPresenter().sendOfflineConfirmation(
                            instructionConfirmationEntity.getInstruction().getGuid(),
                            instructionConfirmationEntity.getUser().getSasiNumber());
                    Intent returnIntent = new Intent();
                    // The caller reads the worker number from the "sasi" extra of the result.
                    returnIntent.putExtra("sasi", instructionConfirmationEntity.getUser().getSasiNumber());
                    setResult(RESULT_OK,returnIntent);
                    finish();
                    break;
                case instruction:
                    // The confirmation screen shows the instruction's owner.
                    if (qrcodeMetaEntity.getDataJson() == null || new Gson().fromJson(qrcodeMetaEntity.getDataJson(),
                            SimpleInstructionEntity.class).getOwner() == null) {
                        alertDialog.setMessage("Invalid structure");
                        break;
                    }
                    alertDialog.setMessage("Instruction");
                    Intent intent = new Intent(this, WorkerOfflineConfirmationActivity.class);
                    // The instruction goes on as the raw data JSON, so the next screen parses it
                    // itself.
                    intent.putExtra("sInstruction", qrcodeMetaEntity.getDataJson());
                    startActivity(intent);
                    break;
                default:
                    alertDialog.setMessage("Invalid structure");
                    break;
            }
            // Paused until the dialog is dismissed, so one code is read once.
            readerView.setQRDecodingEnabled(false);
            alertDialog.create().show();

        }
    }

    /**
     * Rebuilds the scanner layout, which the offline branch above replaced with the error layout.
     */
    @Override
    public void onReconnected() {
        setupReader();
    }
}
