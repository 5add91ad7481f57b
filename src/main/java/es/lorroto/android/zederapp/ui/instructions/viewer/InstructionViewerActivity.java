/*
 * Shows one instruction's details: title, custom text, assigned workers, image grid, attached
 * documents, a confirm button and the confirmation date. The instruction id comes from the
 * "instructionID" extra or, when the launching intent has no extras, from the third path segment
 * of its data URI, and is cached after the first read. Every onResume shows progress and asks the
 * presenter to load; the presenter then calls showInstruction, showActionButton and, for confirmed
 * instructions, showConfirmedDate on the main thread. Going offline swaps in an error layout, and
 * onReconnected restores the viewer layout, binds it again and reloads.
 */
package es.lorroto.android.zederapp.ui.instructions.viewer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.InstructionAction;
import es.lorroto.android.zederapp.data.model.DateType;
import es.lorroto.android.zederapp.data.util.FormattedDate;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionWorker;
import es.lorroto.android.zederapp.data.entity.instruction.LinkEntity;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;
import es.lorroto.android.zederapp.ui.instructions.InstructionImageAdapter;
import es.lorroto.android.zederapp.ui.instructions.editor.InstructionEditorActivity;

import java.util.List;

public class InstructionViewerActivity extends BaseToolbarActivity<InstructionViewerPresenter>
        implements InstructionViewerPresenter.InstructionView {

    /**
     * Bound by ButterKnife through InstructionViewerActivity_ViewBinding; the fields are
     * package-private so that class can assign and clear them.
     */
    @BindView(R.id.instruction_viewer_header)
    TextView instructionTitle;
    @BindView(R.id.instruction_viewer_worker_title)
    TextView workerTitle;
    @BindView(R.id.instruction_viewer_worker_list)
    RecyclerView workerRecycler;
    @BindView(R.id.instruction_viewer_no_workers)
    TextView noWorkers;
    @BindView(R.id.instruction_viewer_no_documents)
    TextView noDocuments;
    @BindView(R.id.instruction_viewer_type)
    TextView workerType;
    @BindView(R.id.instruction_viewer_images_grid)
    RecyclerView workerImagesRecycler;
    @BindView(R.id.instruction_viewer_documents_recycler)
    RecyclerView documentsRecycler;
    @BindView(R.id.action_button_container)
    LinearLayout buttonContainer;
    @BindView(R.id.action_button)
    Button actionBtn;
    @BindView(R.id.confirmed_tv)
    TextView confirmedTextView;
    @BindView(R.id.footer)
    LinearLayout confirmedContainer;
    @BindView(R.id.date_confirmed)
    TextView dateConfirmed;
    @BindView(R.id.instruction_viewer_custom_text)
    TextView customText;

    /**
     * A new adapter is built on each showInstruction call instead of updating the old one.
     */
    WorkerAdapter workerAdapter;
    DocumentAdapter documentAdapter;
    InstructionImageAdapter imageAdapter;


    private String instructionId;
    /**
     * Decides whether the edit menu is inflated; set from the "isEditable" extra in
     * getInstructionId and overwritten by each loaded instruction.
     */
    private boolean editable = false;

    /**
     * Creates the presenter on first use, so onCreate and getPresenter share one instance stored
     * in the base class's presenter field.
     */
    protected InstructionViewerPresenter presenter() {
        if (presenter == null) {
            presenter = new InstructionViewerPresenter(this);
        }
        return (InstructionViewerPresenter) presenter;
    }

    @Override
    protected MvpPresenter getPresenter() {
        return presenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_viewer);
        bindViews();

        setTitle(R.string.USER_INSTRUCTIONS_DETAILS_TITLE);
        // start does nothing here; the first load happens in onResume, which always follows
        // onCreate.
        presenter().start();
    }

    /**
     * Binds the views of the viewer layout; onReconnected calls it again after restoring it.
     */
    private void bindViews() {
        ButterKnife.bind(this);

        workerImagesRecycler.setNestedScrollingEnabled(false);
        // Three columns per row: for example, 7 images lay out as rows of 3, 3 and 1.
        workerImagesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Loading on every resume means returning from the editor shows the edited instruction.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadInstruction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // showInstruction calls invalidateOptionsMenu, so this runs again after each load with the
        // instruction's own editable flag.
        if (editable) {
            getMenuInflater().inflate(R.menu.intruction_editor, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()){
            // The editor opens only while connected; an offline tap does nothing but is still
            // reported as handled.
            case R.id.action_edit:
                if (isConnected()) {
                    Intent intent = new Intent(this, InstructionEditorActivity.class);
                    intent.putExtra("instructionID", getInstructionId());
                    startActivity(intent);
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void loadInstruction(){
        // Progress is shown before the request; the presenter's success handlers call
        // hideProgress.
        showProgress();
        presenter().loadInstruction(getInstructionId());
    }

    @Override
    public void showInstruction(InstructionEntity instruction) {
        instructionTitle.setText(instruction.getTitle());
        customText.setText(instruction.getText());
        // The menu is rebuilt right after the flag changes, so the edit action matches the loaded
        // instruction.
        editable = instruction.isEditable();
        invalidateOptionsMenu();

        showWorkers(instruction.getWorkerLists());
        showImages(instruction.getPictures());
        showDocuments(instruction.getDocuments());
    }

    /**
     * Expects a non-null list; an empty one hides the recycler and shows the no-workers text
     * instead.
     */
    private void showWorkers(List<InstructionWorker> workers){
        if (!workers.isEmpty()) {
            workerRecycler.setVisibility(View.VISIBLE);
            noWorkers.setVisibility(View.GONE);
            workerAdapter = new WorkerAdapter(this, workers);
            workerRecycler.setAdapter(workerAdapter);
            workerRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            workerRecycler.setVisibility(View.GONE);
            noWorkers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No empty state here: the image adapter is replaced whatever the list holds.
     */
    private void showImages(List<LinkEntity> images){
        imageAdapter = new InstructionImageAdapter(getContext(), R.layout.instruction_viewer_image, images);
        workerImagesRecycler.setAdapter(imageAdapter);
    }

    /**
     * A null list and an empty list both show the no-documents text; documents are always listed
     * read-only.
     */
    private void showDocuments(List<PublicationDocumentEntity> documents){
        if (documents != null && !documents.isEmpty()){
            documentsRecycler.setVisibility(View.VISIBLE);
            noDocuments.setVisibility(View.GONE);
            documentAdapter = new DocumentAdapter(this, documents);
            documentsRecycler.setAdapter(documentAdapter);
            documentsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            documentsRecycler.setVisibility(View.GONE);
            noDocuments.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showActionButton(InstructionAction buttonState, final boolean editable) {
        switch (buttonState){
            case CONFIRMABLE:
                buttonContainer.setVisibility(View.VISIBLE);
                actionBtn.setText(getString(R.string.GLOBAL_CONFIRM));
                break;
            case NONE:
                buttonContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Only CONFIRMABLE gets a listener; every other state sets null, which removes a listener
        // from an earlier load.
        View.OnClickListener listener = null;
        switch (buttonState){
            case CONFIRMABLE:
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editable instructions ask through a dialog first; otherwise a connected
                        // device confirms directly and an offline one queues the confirmation.
                        if (editable) {
                            confirmInstruction(instructionId);
                        } else if(isConnected()) {
                            presenter().confirmInstruction(instructionId);
                        } else {
                            presenter().confirmAsWorker(instructionId);
                        }
                    }
                };
                break;
            default:
                break;
        }
        actionBtn.setOnClickListener(listener);
    }

    /**
     * OK dismisses the dialog, shows progress and picks online or queued confirmation by
     * connectivity; Cancel only dismisses.
     */
    public void confirmInstruction(final String instructionId) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.GLOBAL_CONFIRM))
                .setMessage(getString(R.string.INSTRUCTION_INSTRUCTOR_CONFIRMATION_TEXT))
                .setPositiveButton(getString(R.string.GLOBAL_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress();
                        if (isConnected()) {
                            presenter().confirmInstruction(instructionId);
                        } else {
                            presenter().confirmAsWorker(instructionId);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showConfirmedDate(Long dateConfirmed) {
        confirmedContainer.setVisibility(View.VISIBLE);
        confirmedTextView.setText( getString(R.string.USER_MESSAGES_CONFIRMED_ON_TEXT) + ": ");
        this.dateConfirmed.setText(new FormattedDate(dateConfirmed, "",
                DateType.SMARTDATETIME, null).toString());
    }

    /**
     * With extras, the id and the editable flag both come from them; if "instructionID" is absent
     * the id stays null and the lookup repeats on the next call. Without extras, segment index 2
     * is used: a path /a/b/42 gives segments [a, b, 42] and the id "42".
     */
    public String getInstructionId() {
        if (instructionId == null) {
            if (getIntent().getExtras() != null){
                instructionId = getIntent().getStringExtra("instructionID");
                editable = getIntent().getBooleanExtra("isEditable", false);
            }
            else
                instructionId = getIntent().getData().getPathSegments().get(2);
        }
        return instructionId;
    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        setContentLayout(R.layout.full_screen_error_layout);

    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        // The layout must be restored and bound again before reloading so the result has views to
        // fill.
        setContentLayout(R.layout.activity_instruction_viewer);
        bindViews();
        // Exceptions thrown while starting the load are printed and swallowed, so reconnection
        // still completes.
        try {
            loadInstruction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
