/*
 * Every edit in the form is pushed straight into the presenter, which owns the instruction being
 * built, and the presenter answers through the show and on callbacks of InstructionEditorView.
 * Other screens pick the workers, documents and pictures, and their results come back through
 * onActivityResult to be handed to the presenter in turn. instructionId, read once in onCreate,
 * splits two flows: an existing instruction is loaded and later updated or archived, while a new
 * one gets a generated id and is created. Saving queues the instruction offline first whenever
 * there is no connection.
 */
package es.lorroto.android.zederapp.ui.instructions.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionWorker;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.entity.meta.Meta;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;
import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity;
import es.lorroto.android.zederapp.ui.instructions.InstructionsListActivity;
import es.lorroto.android.zederapp.ui.instructions.InstructionImageAdapter;
import es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerSelectionActivity;
import es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerType;
import es.lorroto.android.zederapp.ui.instructions.offline.OfflineScaneableQRActivity;
import es.lorroto.android.zederapp.ui.instructions.viewer.DocumentAdapter;
import es.lorroto.android.zederapp.ui.instructions.viewer.WorkerAdapter;
import es.lorroto.android.zederapp.ui.publications.PublicationsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Creates a new instruction, or edits the one named by the "instructionID" extra: type, title,
 * text, workers, documents and pictures. Saved online it is created or updated on the server;
 * offline it is queued and shown as a QR code for its workers.
 */
public class InstructionEditorActivity extends BaseToolbarActivity<InstructionEditorPresenter>
        implements InstructionEditorPresenter.InstructionEditorView {

    // Request codes: 1010 worker selection, 1030 documents, 1040 library, 1050 camera
    private static final int SELECT_WORKERS = 1010;
    private static final int SELECT_DOCUMENTS = 1030;
    private static final int PICK_IMAGE = 1040;
    private static final int TAKE_PHOTO = 1050;

    @BindView(R.id.instruction_editor_worker_list)
    RecyclerView instructionsRecycler;
    @BindView(R.id.instruction_editor_no_workers)
    TextView noWorkers;
    @BindView(R.id.instruction_editor_no_documents)
    TextView noDocuments;
    @BindView(R.id.instruction_editor_add_worker_btn)
    Button instructionAddBtn;
    @BindView(R.id.instruction_editor_add_document_btn)
    Button instructionAddDocumentBtn;
    @BindView(R.id.instruciton_editor_type_spinner)
    Spinner instructionSpinner;
    @BindView(R.id.instruction_editor_custom_title)
    EditText instructionCustomEditTitle;
    @BindView(R.id.instruction_editor_custom_text)
    TextInputEditText instructionCustomEditText;
    @BindView(R.id.instruction_editor_images_grid)
    RecyclerView instructionImagesGrid;
    @BindView(R.id.instruction_editor_documents_recycler)
    RecyclerView documentsRecycler;
    @BindView(R.id.instruction_editor_confirm_btm)
    Button instructionConfirmBtn;
    @BindView(R.id.instruction_editor_documents_title)
    TextView publicationsTitle;

    /**
     * Left null until getEditorPresenter first runs; read it through that method so the base class
     * and this activity share one presenter.
     */
    InstructionEditorPresenter presenter;

    /**
     * Null for a new instruction. It decides between loading and a generated id at start, between
     * create and update on confirm, and whether the archive menu appears.
     */
    private String instructionId;
    /**
     * Set when the camera is opened, because the TAKE_PHOTO result is read back from this uri
     * rather than from the returned intent.
     */
    private Uri photoUri;

    /**
     * The base class gets the same presenter that the rest of this activity uses.
     */
    @Override
    protected MvpPresenter getPresenter() {
        return getEditorPresenter();
    }

    /**
     * Creates the presenter on the first call, whoever makes it, so each later call returns that
     * one instance.
     */
    protected InstructionEditorPresenter getEditorPresenter() {
        if (presenter == null) {
            presenter = new InstructionEditorPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_editor);
        setTitle(getString(R.string.USER_INSTRUCTIONS_EDITOR_TITLE));
        // Without the extra, instructionId stays null, which marks the screen as creating a new
        // instruction.
        instructionId = getIntent().getStringExtra("instructionID");
        initialize();
    }

    private void initialize() {
        // Binding has to come first, because the lines after it and every listener use the bound
        // views.
        ButterKnife.bind(this);
        // Pictures are laid out three to a row.
        instructionImagesGrid.setLayoutManager(new GridLayoutManager(this, 3));
        setupListeners();

        // The new instruction is created for the current user before anything is set on it.
        getEditorPresenter().loadCurrentUser();
        // An existing instruction shows progress while the presenter loads it by its id.
        if (instructionId != null) {
            showProgress();
            getEditorPresenter().loadInstruction(instructionId);
        } else {
            // A new instruction gets its id up front and is shown at once from the presenter's
            // blank entity, so the fields start in step with it while the types load.
            getEditorPresenter().generateGuid();
            getEditorPresenter().loadInstructionTypes();
            showInstruction(getEditorPresenter().getInstruction());
        }
    }

    private void setupListeners() {
        instructionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's adapter holds InstructionTypeEntity items, so the cast holds for
                // any position.
                InstructionTypeEntity type = (InstructionTypeEntity) parent.getItemAtPosition(position);
                // The chosen type goes to the presenter on every selection, including the one that
                // setSelection makes in showInstructionTypes.
                getEditorPresenter().setType(type);
                // Only the custom type (id 0) takes a title of its own.
                instructionCustomEditTitle.setVisibility(type.getId() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each change to the title is written to the presenter as it happens, so when the
        // instruction is saved the presenter holds what the field shows.
        instructionCustomEditTitle.addTextChangedListener(new TextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getEditorPresenter().setTitle(s.toString());
            }
        });

        // The text field is kept in the presenter the same way as the title.
        instructionCustomEditText.addTextChangedListener(new TextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                getEditorPresenter().setDescription(s.toString());
            }
        });

        instructionAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current workers go along as the preselection and the instruction type as a
                // string; the picked list returns under SELECT_WORKERS.
                startActivityForResult(SelectionListActivity.createIntent(InstructionEditorActivity.this,
                        WorkerSelectionActivity.class,
                        getEditorPresenter().getWorkers(),
                        false,
                        String.valueOf(getEditorPresenter().getInstruction().getType()),
                        WorkerType.workers), SELECT_WORKERS);
            }
        });

        instructionAddDocumentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PublicationsActivity opens in selection mode with the current documents as a
                // JSON preselection, and the picked ones return under SELECT_DOCUMENTS.
                Intent intent = new Intent(InstructionEditorActivity.this, PublicationsActivity.class);
                intent.putExtra("selectionMode", true);
                intent.putExtra("EXTRA_PRESELECTED_ITEMS_JSON", new Gson().toJson(getEditorPresenter().getDocuments()));
                startActivityForResult(intent, SELECT_DOCUMENTS);
            }
        });

        instructionConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is shown before any of the three saves; the success callbacks below
                // hide it again.
                showProgress();
                // Connection is tested before instructionId, so an existing instruction edited
                // offline is queued by saveInstruction like a new one and ends in onSaved, not in
                // onSavedOnline.
                if (!isConnected()) {
                    getEditorPresenter().saveInstruction();
                } else if (instructionId == null) {
                    getEditorPresenter().createInstruction();
                } else {
                    getEditorPresenter().updateInstruction();
                }
            }
        });
    }

    /**
     * Only the callback that is used needs a body.
     */
    private abstract static class TextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Archiving needs a saved instruction, so a new one gets no menu.
        if (instructionId != null) {
            getMenuInflater().inflate(R.menu.archive, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Archiving asks first. On confirm the presenter deletes the instruction by instructionId,
        // and onDeleted takes over.
        if (item.getItemId() == R.id.action_archive) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.USER_INSTRUCTIONS_DELETE_CONFIRMATION_TEXT))
                    .setPositiveButton(getString(R.string.GLOBAL_CONFIRM), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is closed before the progress is shown over the screen.
                            dialog.dismiss();
                            showProgress();
                            getEditorPresenter().deleteInstruction(instructionId);
                        }
                    })
                    .setNegativeButton(getString(R.string.GLOBAL_CANCEL), null)
                    .show();
            // Returning true marks the item as handled, so the base class does not act on it too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showInstruction(InstructionEntity entity) {
        // setText fires the text watchers, which write the value back to the presenter and reset
        // the cursor, so a field is only set when it differs. A null title counts as empty, so an
        // empty field with a null title is left alone.
        if (!instructionCustomEditTitle.getText().toString().equals(entity.getTitle() == null ? "" : entity.getTitle())) {
            instructionCustomEditTitle.setText(entity.getTitle());
        }
        if (!instructionCustomEditText.getText().toString().equals(entity.getText() == null ? "" : entity.getText())) {
            instructionCustomEditText.setText(entity.getText());
        }
        // Workers and documents each switch between their list and their empty placeholder.
        showWorkers(entity.getWorkerLists());
        showDocuments(entity.getDocuments());
        // The adapter adds its "add picture" entry to the list it is given, so it gets a copy.
        instructionImagesGrid.setAdapter(new InstructionImageAdapter(this, R.layout.instruction_viewer_image,
                new ArrayList<>(entity.getPictures()), true));
    }

    @Override
    public void showInstructionTypes(List<InstructionTypeEntity> types) {
        // The adapter adds the custom type to this list, where findSelectedTypeIndex finds it too.
        instructionSpinner.setAdapter(new InstructionTypeAdapter(this, R.layout.instruction_type_spinner_item, types));
        // setSelection also fires onItemSelected, which passes the type to the presenter and sets
        // whether the custom title is visible.
        instructionSpinner.setSelection(getEditorPresenter().findSelectedTypeIndex());
    }

    @Override
    public void showWorkers(List<InstructionWorker> workers) {
        // A null list is treated like an empty one and shows the placeholder instead of the list.
        boolean empty = workers == null || workers.isEmpty();
        instructionsRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        noWorkers.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The adapter is only rebuilt when there are workers; with none, the old list is hidden
        // but not cleared.
        if (!empty) {
            instructionsRecycler.setAdapter(new WorkerAdapter(this, workers, true));
            instructionsRecycler.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    @Override
    public void showDocuments(List<PublicationDocumentEntity> documents) {
        // Same switch as showWorkers, for the document list and its placeholder.
        boolean empty = documents == null || documents.isEmpty();
        documentsRecycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        noDocuments.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            documentsRecycler.setAdapter(new DocumentAdapter(this, documents, true));
            documentsRecycler.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Called with the id of the instruction the server saved.
     */
    @Override
    public void onSavedOnline(String id) {
        // The saved id is not used; the screen just closes and goes back to whatever started it.
        hideProgress();
        finish();
    }

    @Override
    public void onDeleted() {
        hideProgress();
        Intent intent = new Intent(this, InstructionsListActivity.class);
        // CLEAR_TOP returns to the list and finishes what is above it, the deleted instruction's
        // viewer included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Saved offline: the queued instruction is shown as a QR code, so its workers can confirm it.
     */
    @Override
    public void onSaved() {
        hideProgress();
        // A reduced SimpleInstructionEntity is built for the owner and filled from the full
        // instruction. It is then wrapped with sync metadata into a MetaEntity, whose JSON becomes
        // the QR screen's "instruction" extra.
        SimpleInstructionEntity instruction = new SimpleInstructionEntity(getEditorPresenter().getInstruction().getOwner());
        instruction.mergeFrom(getEditorPresenter().getInstruction());
        MetaEntity meta = new MetaEntity(new Meta(SyncEntity.instruction, "1"), new Gson().toJsonTree(instruction).getAsJsonObject());
        Intent intent = new Intent(this, OfflineScaneableQRActivity.class);
        intent.putExtra("instruction", new Gson().toJson(meta));
        startActivity(intent);
        finish();
    }

    /**
     * Passes the tapped position on, since the presenter owns the worker list and its indices.
     */
    public void removeWorker(int position) {
        getEditorPresenter().removeWorker(position);
    }

    public void removeDocument(int position) {
        getEditorPresenter().removeDocument(position);
    }

    /**
     * Removing a picture is confirmed first. OK passes the position to the presenter, and Cancel
     * leaves everything as it is.
     */
    public void confirmRemoveItem(final int position) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.USER_INSTRUCTIONS_DELETE_PICTURE_TEXT))
                .setPositiveButton(getString(R.string.GLOBAL_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getEditorPresenter().removeLink(position);
                    }
                })
                .setNegativeButton(getString(R.string.GLOBAL_CANCEL), null)
                .show();
    }

    /**
     * The options follow getAttachmentOptions: the photo library first, the camera second.
     */
    public void onAddImageClicked() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.DOCUMENTS_UPLOAD_SELECT_PICTURE_ACTION))
                .setItems(getEditorPresenter().getAttachmentOptions(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 0 is the library; any other position opens the camera.
                        if (which == 0) {
                            // The library answers with the chosen content uri in the result's
                            // data.
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, PICK_IMAGE);
                        } else {
                            // The camera returns the uri it writes to, which is kept because the
                            // TAKE_PHOTO result is read from photoUri.
                            photoUri = getNavigator().openCamera(TAKE_PHOTO);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results end here, so every case below handles only a completed
        // choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_WORKERS:
                // The selection screen returns its items as a JSON array under SELECTED_ITEMS, and
                // the decoded list replaces the workers as a whole.
                List<UserEntity> workers = new Gson().fromJson(data.getStringExtra("SELECTED_ITEMS"),
                        new TypeToken<ArrayList<UserEntity>>() {
                        }.getType());
                getEditorPresenter().setWorkers(workers);
                break;
            case SELECT_DOCUMENTS:
                // Documents come back the same way and replace the current set.
                List<PublicationDocumentEntity> documents = new Gson().fromJson(data.getStringExtra("SELECTED_ITEMS"),
                        new TypeToken<ArrayList<PublicationDocumentEntity>>() {
                        }.getType());
                getEditorPresenter().setDocuments(documents);
                break;
            case PICK_IMAGE:
            case TAKE_PHOTO:
                // A library pick is read from the returned uri, and a photo from the uri saved
                // when the camera was opened.
                File file = copyToFile(requestCode == PICK_IMAGE ? data.getData() : photoUri);
                // Null means the copy failed, and copyToFile has already shown why.
                if (file != null) {
                    showProgress();
                    // Online, the picture is uploaded at once; offline, it is attached to the
                    // instruction as a file.
                    if (isConnected()) {
                        getEditorPresenter().uploadImage(file);
                    } else {
                        getEditorPresenter().attachFile(file);
                    }
                }
                break;
        }
    }

    /**
     * The picture is copied into a file of this app, which the upload reads and then deletes.
     */
    private File copyToFile(Uri uri) {
        // The timestamp keeps each copy's name apart, and the name always ends in .png whatever
        // the picture's format.
        File file = new File(getCacheDir(), "instruction_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes both streams even if the copy fails, and writeAll reads the
        // source to its end.
        try (Source in = Okio.source(getContentResolver().openInputStream(uri)); BufferedSink out = Okio.buffer(Okio.sink(file))) {
            out.writeAll(in);
            return file;
        } catch (Exception e) {
            showSnackbar(getString(R.string.DOCUMENTS_UPLOAD_IMAGE_NOT_AVAILABLE));
            return null;
        }
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
    }
}
