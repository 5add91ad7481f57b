/*
 * Confirms an instruction offline for the logged-in worker. onCreate parses the instruction from
 * the sInstruction extra, asks the presenter to check it, and fills the header with its title and
 * the instructor's name. The presenter answers through showResult: a message shows an error panel
 * with a button back to main, while null shows a confirm button. Confirming wraps the instruction
 * and a confirmation in meta JSON, queues both for sync, and opens the QR screen with them. The
 * confirmed flag set by showResult decides whether back asks before leaving.
 */
package es.lorroto.android.zederapp.ui.workerofflineconfirmation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionConfirmationEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;
import es.lorroto.android.zederapp.ui.instructions.offline.OfflineScaneableQRActivity;
import es.lorroto.android.zederapp.ui.main.MainActivity;

public class WorkerOfflineConfirmationActivity extends BaseToolbarActivity<WorkerOfflineConfirmationPresenter> implements WorkerOfflineConfirmationPresenter.WorkerOfflineConfirmationView {

    /**
     * showResult appends its panel here.
     */
    @BindView(R.id.worker_offline_confirmation_action_layout)
    ViewGroup actionLayout;

    @BindView(R.id.worker_offline_confirmation_header)
    TextView header;

    @BindView(R.id.worker_offline_confirmation_instructor_name)
    TextView instructorName;

    WorkerOfflineConfirmationPresenter presenter;

    /**
     * Parsed from the sInstruction extra and stays null without extras, yet populateViews and the
     * confirm button both read it, so the extra is required.
     */
    SimpleInstructionEntity instruction;
    /**
     * False until a successful check; while false, back returns straight to main.
     */
    boolean confirmed;

    @Override
    protected MvpPresenter getPresenter() {
        return getOfflineConfirmationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_offline_confirmation);

        if(getIntent() != null && getIntent().getExtras() != null){
            // Gson returns null for a missing string extra, leaving instruction null.
            instruction = new Gson().fromJson(getIntent().getStringExtra("sInstruction"), SimpleInstructionEntity.class);
        }

        //validates the worker availability and permission
        getOfflineConfirmationPresenter().checkIfCanDo(instruction);

        getOfflineConfirmationPresenter().start();
        // The check's result is posted to the main thread, so showResult runs after onCreate
        // returns and after this call has bound actionLayout.
        populateViews();
    }

    private void populateViews(){
        ButterKnife.bind(this);
        instructorName.setText(instruction.getOwner().getFullName());
        header.setText(instruction.getTitle());
    }

    @Override
    public void showOfflineMessage() {
    }

    @Override
    public void onReconnected() {
    }

    /**
     * Created on first use and reused, so onCreate and the click handlers share one presenter.
     */
    protected WorkerOfflineConfirmationPresenter getOfflineConfirmationPresenter() {
        if(presenter == null){
            presenter = new WorkerOfflineConfirmationPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showResult(String message) {

        View layout;

        // A non-null message means a check failed.
        if(message != null){
            confirmed = false;
            setTitle(getString(R.string.INSTRUCTION_QR_ERROR_TITLE));
            layout = LayoutInflater.from(this).inflate(R.layout.worker_offline_confirmation_error_action, null);
            TextView errorMessage = layout.findViewById(R.id.worker_offline_confirmation_error_message);
            Button backToMain = layout.findViewById(R.id.worker_offline_confirmation_done_button);
            errorMessage.setText(message);
            backToMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkerOfflineConfirmationActivity.this, MainActivity.class);
                    // CLEAR_TOP with NEW_TASK brings MainActivity forward and closes the
                    // activities above it in its task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }else{
            confirmed = true;
            setTitle(getString(R.string.INSTRUCTION_WORKER_CONFIRMATION_TITLE));
            layout = LayoutInflater.from(this).inflate(R.layout.worker_offline_confirmation_ok_action, null);
            Button confirm = layout.findViewById(R.id.worker_offline_confirmation_ok_button);
            // The handler builds, queues and opens the QR screen in one go, so each press queues
            // the instruction and its confirmation again.
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local string shadows the field, so the field is read through
                    // WorkerOfflineConfirmationActivity.this.
                    String instruction = getOfflineConfirmationPresenter().serializeInstruction(WorkerOfflineConfirmationActivity.this.instruction);
                    String confirmation = getOfflineConfirmationPresenter().buildConfirmation(WorkerOfflineConfirmationActivity.this.instruction);
                    // The confirmation is parsed back to read its meta type; only the
                    // instructionConfirmation type yields a guid, and otherwise an empty guid is
                    // queued.
                    MetaEntity meta = new Gson().fromJson(confirmation, MetaEntity.class);
                    String instructionGuid = "";
                    if(meta.getMeta().getType() == SyncEntity.instructionConfirmation){
                        InstructionConfirmationEntity confirmationEntity = new Gson().fromJson(meta.getDataJson(), InstructionConfirmationEntity.class);
                        instructionGuid = confirmationEntity.getInstruction().getGuid();
                    }
                    // Queues the instruction as plain JSON, not as the meta-wrapped string that is
                    // passed to the QR screen.
                    getOfflineConfirmationPresenter().queueAddInstruction(new Gson().toJson(WorkerOfflineConfirmationActivity.this.instruction));
                    getOfflineConfirmationPresenter().queueConfirmInstruction(instructionGuid);
                    Intent intent = new Intent(WorkerOfflineConfirmationActivity.this, OfflineScaneableQRActivity.class);
                    // Both extras carry meta-wrapped JSON: the instruction from
                    // serializeInstruction and the confirmation from buildConfirmation.
                    intent.putExtra("instruction", instruction);
                    intent.putExtra("instructionConfirmation", confirmation);
                    startActivity(intent);
                }
            });
        }

        // Each call adds another panel; earlier ones are not removed.
        actionLayout.addView(layout);
    }

    /**
     * Uses the same flags as the error panel's button, so main is reached the same way from back
     * and from that button.
     */
    public void returnToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // After a successful check, back asks first; otherwise, including after a failed check, it
        // returns to main.
        if(confirmed){
            showCancelDialog();
        }else{
            returnToMain();
        }
    }

    /**
     * Confirm returns to main; cancel only dismisses, keeping this screen.
     */
    private void showCancelDialog(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.WORKER_QR_SCAN_INSTRUCTION_CANCEL_TEXT))
                .setPositiveButton(getString(R.string.GLOBAL_CONFIRM), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        returnToMain();
                    }
                })
                .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
