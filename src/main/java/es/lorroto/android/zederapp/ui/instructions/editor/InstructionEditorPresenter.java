/*
 * Holds the instruction being created or edited and drives the use cases that load, upload, save
 * and delete it. loadCurrentUser must run first: it builds a new instruction owned by the current
 * user, and the setters and loaders below read or change that field. loadInstruction merges a
 * server instruction into it, keeps a first snapshot in originalInstruction and then loads the
 * type list. Edits from the view change the instruction in memory: type, title, text, workers,
 * documents and pictures. createInstruction, updateInstruction or saveInstruction then send it as
 * Gson JSON. Each callback checks isViewAttached before calling the view.
 */
package es.lorroto.android.zederapp.ui.instructions.editor;

import android.hardware.Camera;

import ch.zeder.app.R;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.util.QrCodeParser;
import es.lorroto.android.zederapp.data.util.InstructionWorkerAssigner;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionWorker;
import es.lorroto.android.zederapp.data.entity.instruction.LinkEntity;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.media.InstructionMediaEntity;
import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.domain.Instruction;
import es.lorroto.android.zederapp.domain.GetInstructionWorkersUseCase;
import es.lorroto.android.zederapp.domain.InstructionTypes;
import es.lorroto.android.zederapp.domain.instruction.InstructionByCodeUseCase;
import es.lorroto.android.zederapp.domain.instruction.InstructionEntityUseCase;
import es.lorroto.android.zederapp.domain.instruction.InstructionMediaUploadUseCase;
import es.lorroto.android.zederapp.domain.instruction.InstructionSeenUseCase;
import es.lorroto.android.zederapp.domain.instruction.InstructionUseCase;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InstructionEditorPresenter extends BasePresenterImpl<InstructionEditorPresenter.InstructionEditorView> {

    /**
     * Lighter mirror of type, title and workers; after loadCurrentUser creates it, only setType
     * and removeWorker update it.
     */
    SimpleInstructionEntity simpleInstruction;

    /**
     * The entity being edited; null until loadCurrentUser succeeds, so any method using it earlier
     * throws NullPointerException.
     */
    private InstructionEntity instruction;
    /**
     * Set once, on the first loadInstruction, to a separate entity merged from instruction; it
     * stays null for a new instruction.
     */
    private InstructionEntity originalInstruction;
    /**
     * Null until loadInstructionTypes succeeds while a view is attached; findSelectedTypeIndex
     * needs it set.
     */
    private List<InstructionTypeEntity> instructionTypes;

    /**
     * Current user, set by loadCurrentUser and again by the lookup started inside loadInstruction.
     */
    UserResponse user;

    /**
     * Workers offered for the current type; null before the first successful loadUsers, then
     * replaced by a fresh list on each success.
     */
    List<UserEntity> workers;

    public InstructionEditorPresenter(InstructionEditorView view) {
        super(view);
    }

    /**
     * No subscribeOn or observeOn is set here, so the result arrives on whatever thread
     * GetUserUseCase delivers it.
     */
    public void loadCurrentUser() {
        new GetUserUseCase().getUser()
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse userResponse) {
                        onUserLoaded(userResponse);
                    }

                    public void onUserLoaded(UserResponse user) {
                        InstructionEditorPresenter.this.user = user;
                        // A fresh instruction owned by this user replaces any earlier one, and the
                        // worker lookup below uses its type.
                        instruction = new InstructionEntity(new SimpleUserEntity(InstructionEditorPresenter.this.user.getData()));

                        simpleInstruction = new SimpleInstructionEntity(instruction.getOwner());

                        loadUsers(String.valueOf(instruction.getType()));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // nothing
                    }
                });
    }

    public List<UserEntity> getUsers() {
        return workers;
    }

    /**
     * Each success swaps in a new list rather than adding to the old one; a failure keeps the
     * previous list.
     */
    public void loadUsers(String typeId) {
        new GetInstructionWorkersUseCase().getInstructionWorkers(typeId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<UserEntity>>() {
                    @Override
                    public void onSuccess(List<UserEntity> users) {
                        onUsersLoaded(users);
                    }

                    public void onUsersLoaded(List<UserEntity> users) {
                        workers = new ArrayList<>();
                        workers.addAll(users);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // nothing
                    }
                });
    }

    public void loadInstruction(String instructionId) {
        new Instruction().getInstruction(instructionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<InstructionEntity>() {
                    @Override
                    public void onSuccess(InstructionEntity instructionEntity) {
                        onInstructionLoaded(instructionEntity);
                    }

                    // instruction must already exist, as set by loadCurrentUser. The worker lookup
                    // below uses the loaded instruction's type.
                    public void onInstructionLoaded(InstructionEntity httpInstruction) {
                        loadUsers(String.valueOf(httpInstruction.getType()));

                        hideProgress();

                        // The server data is merged into the existing instruction object rather
                        // than replacing it, so any holder of that object keeps seeing the edited
                        // entity.
                        instruction.mergeFrom(httpInstruction);

                        // Only the first load builds the snapshot; later reloads leave it as it
                        // was.
                        if (originalInstruction == null) {
                            new GetUserUseCase().getUser()
                                    .subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
                                        @Override
                                        public void onSuccess(UserResponse userResponse) {
                                            onUserLoaded(userResponse);
                                        }

                                        public void onUserLoaded(UserResponse user) {
                                            InstructionEditorPresenter.this.user = user;
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // nothing
                                        }
                                    });

                            // This reads the user field as already set, normally by
                            // loadCurrentUser; it does not wait for the lookup started just above.
                            originalInstruction = new InstructionEntity(new SimpleUserEntity(user.getData()));
                            originalInstruction.mergeFrom(instruction);
                        }

                        if (isViewAttached()) {
                            // The view receives the server entity as delivered, not the merged
                            // instruction.
                            getView().showInstruction(httpInstruction);
                        }

                        // Types load only after an instruction arrives; their list is what
                        // findSelectedTypeIndex searches.
                        loadInstructionTypes();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    public void loadInstructionTypes() {
        new InstructionTypes().getInstructionTypes()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<InstructionTypeEntity>>() {
                    @Override
                    public void onSuccess(List<InstructionTypeEntity> types) {
                        onInstructionTypesLoaded(types);
                    }

                    public void onInstructionTypesLoaded(List<InstructionTypeEntity> types) {
                        // Types are stored only while a view is attached, so a result arriving
                        // after detach leaves instructionTypes unchanged.
                        if (isViewAttached()) {
                            instructionTypes = types;
                            getView().showInstructionTypes(types);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // nothing
                    }
                });
    }

    /**
     * Returns the position of the first type whose id matches the instruction's type, or 0 when
     * none matches: with type ids 3, 5 and 0 and instruction type 5 it returns 1. Requires
     * instructionTypes to be loaded.
     */
    public int findSelectedTypeIndex() {
        for (int iter = 0; iter < instructionTypes.size(); iter++) {
            if (instructionTypes.get(iter).getId() == instruction.getType()) {
                return iter;
            }
        }
        return 0;
    }

    public void setType(InstructionTypeEntity type) {
        // Both the full and the simple entity get the type id; only non-custom types also
        // overwrite their titles.
        instruction.setType(type.getId());

        simpleInstruction.setType(type.getId());

        // Type 0 is the custom type, whose title is entered by the user
        if (type.getId() != 0) {
            instruction.setTitle(type.getTitle());

            simpleInstruction.setTitle(type.getTitle());
        }
    }

    /**
     * Only the full instruction gets this title; simpleInstruction keeps the one set by setType.
     */
    public void setTitle(String title) {
        instruction.setTitle(title);
    }

    public void setDescription(String text) {
        instruction.setText(text);
    }

    /**
     * Replaces the whole worker list with one InstructionWorker per user, in the given order; an
     * empty list clears all workers.
     */
    public void setWorkers(List<UserEntity> workers) {
        List<InstructionWorker> workerList = new ArrayList<>();

        for (UserEntity worker : workers) {
            workerList.add(new InstructionWorker(worker));
        }

        instruction.setWorkerLists(workerList);

        if (isViewAttached()) {
            getView().showWorkers(workerList);
        }
    }

    /**
     * index must lie within the current worker list or remove throws IndexOutOfBoundsException;
     * the list from instruction is then passed to the setters of both instruction and
     * simpleInstruction.
     */
    public void removeWorker(int index) {
        List<InstructionWorker> workerList = instruction.getWorkerLists();
        workerList.remove(index);
        instruction.setWorkerLists(workerList);

        simpleInstruction.setWorkerLists(workerList);

        if (isViewAttached()) {
            getView().showInstruction(instruction);
        }
    }

    /**
     * index must lie within the document list; later documents shift down by one position.
     */
    public void removeDocument(int index) {
        List<PublicationDocumentEntity> documents = instruction.getDocuments();
        documents.remove(index);
        instruction.setDocuments(documents);

        if (isViewAttached()) {
            getView().showInstruction(instruction);
        }
    }

    /**
     * Pictures are held as LinkEntity items; index must be in range, and later pictures shift down
     * by one.
     */
    public void removeLink(int index) {
        List<LinkEntity> linkList = instruction.getPictures();
        linkList.remove(index);
        instruction.setPictures(linkList);

        if (isViewAttached()) {
            getView().showInstruction(instruction);
        }
    }

    /**
     * The photo library option is always at index 0; the camera option appears at index 1 only
     * when the device reports at least one camera.
     */
    public CharSequence[] getAttachmentOptions() {
        boolean hasCamera = Camera.getNumberOfCameras() > 0;
        List<CharSequence> options = new ArrayList<>();
        options.add(getView().getContext().getResources().getString(R.string.DOCUMENTS_UPLOAD_PICTURE_SOURCE_PHOTO_LIBRARY));
        if (hasCamera) {
            options.add(getView().getContext().getString(R.string.DOCUMENTS_UPLOAD_PICTURE_SOURCE_CAMERA));
        }
        return options.toArray(new CharSequence[options.size()]);
    }

    public void uploadImage(final File file) {
        new InstructionMediaUploadUseCase()
                .uploadMedia(file)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<InstructionMediaEntity>() {
                    @Override
                    public void onSuccess(InstructionMediaEntity instructionMedia) {
                        onImageUploaded(instructionMedia);
                    }

                    // On success the server's id and url become a new picture and the local file
                    // is deleted; on failure the file stays on disk.
                    public void onImageUploaded(InstructionMediaEntity instructionMedia) {
                        hideProgress();

                        instruction.getPictures().add(new LinkEntity(instructionMedia.getId(), instructionMedia.getUrl()));

                        deleteImageFile(file);

                        if (isViewAttached()) {
                            getView().showInstruction(instruction);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    /**
     * The picture is added at once, with the instruction's guid and the local path. It is taken
     * out again if saving fails.
     */
    public void attachFile(final File file) {
        String guid = instruction.getGuid();

        LinkEntity entity = new LinkEntity(guid);
        entity.setUrl(file.getPath());
        instruction.getPictures().add(entity);

        // The queued upload is given the same guid as the picture entry added above.
        new InstructionMediaUploadUseCase()
                .queueUploadMedia(file, entity.getGuid())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        onFileAttached(result);
                    }

                    public void onFileAttached(Boolean result) {
                        hideProgress();

                        if (isViewAttached()) {
                            getView().showInstruction(instruction);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Removes the entry added above, matched by equals, so a failed queue
                        // leaves no stray picture.
                        instruction.getPictures().remove(entity);
                        hideProgress();
                        if (isViewAttached()) {
                            getView().showMessage(getView().getContext().getString(R.string.GLOBAL_ERROR_MESSAGE_LABEL));
                        }
                    }
                });
    }

    /**
     * Only logs whether the delete worked; the caller is not told.
     */
    private void deleteImageFile(File file) {
        if (file.delete()) {
            timber.log.Timber.d("Image deleted");
        } else {
            timber.log.Timber.d("Image not deleted");
        }
    }

    /**
     * The whole instruction is sent as Gson JSON. On success, the returned id is handed to
     * onSavedOnline.
     */
    public void createInstruction() {
        new InstructionUseCase()
                .createInstruction(new Gson().toJson(instruction))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<InstructionResponse>() {
                    @Override
                    public void onSuccess(InstructionResponse response) {
                        onInstructionCreated(response);
                    }

                    public void onInstructionCreated(InstructionResponse response) {
                        hideProgress();

                        if (isViewAttached()) {
                            getView().onSavedOnline(response.getData().getId());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    /**
     * Sends the whole instruction as Gson JSON and passes the returned id to onSavedOnline.
     */
    public void updateInstruction() {
        // Uses InstructionByCodeUseCase where createInstruction uses InstructionUseCase; the
        // response handling is the same.
        new InstructionByCodeUseCase()
                .updateInstruction(new Gson().toJson(instruction))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<InstructionResponse>() {
                    @Override
                    public void onSuccess(InstructionResponse response) {
                        onInstructionUpdated(response);
                    }

                    public void onInstructionUpdated(InstructionResponse response) {
                        hideProgress();

                        if (isViewAttached()) {
                            getView().onSavedOnline(response.getData().getId());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    /**
     * Queues the instruction locally instead of sending it at once; on success the view gets
     * onSaved, and hideProgress is not called.
     */
    public void saveInstruction() {
        // Only a missing creation time is set, so saving the same instruction again keeps its
        // first value.
        if (instruction.getDateCreated() == null) {
            // Stores whole seconds, not milliseconds: a clock reading of 12,345 ms becomes 12.
            instruction.setDateCreated(new Date().getTime() / 1000);
        }

        new InstructionUseCase()
                .queueAddInstruction(new Gson().toJson(instruction))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        onInstructionSaved(result);
                    }

                    public void onInstructionSaved(Boolean result) {
                        if (isViewAttached()) {
                            getView().onSaved();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    /**
     * Deletes the instruction with the given id, then hides progress and calls onDeleted.
     */
    public void deleteInstruction(String id) {
        new InstructionSeenUseCase()
                .deleteInstruction(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        onInstructionDeleted(result);
                    }

                    public void onInstructionDeleted(Boolean result) {
                        hideProgress();

                        if (isViewAttached()) {
                            getView().onDeleted();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    /**
     * The confirmation is only queued; neither its result nor an error is passed on.
     */
    public void confirmInstruction(String id) {
        new InstructionEntityUseCase()
                .queueConfirmInstruction(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        onConfirmed(result);
                    }

                    public void onConfirmed(Boolean result) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // nothing
                    }
                });
    }

    /**
     * Uses the id of the instruction being edited; unlike deleteInstruction, it does not call
     * hideProgress before onDeleted.
     */
    public void deleteInstructionDraft() {
        new InstructionSeenUseCase()
                .deleteInstruction(instruction.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        onDraftDeleted(result);
                    }

                    public void onDraftDeleted(Boolean response) {
                        if (isViewAttached()) {
                            getView().onDeleted();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    public void handleScannedCode(String qrCode) {
        // A null result means the code did not parse as a user.
        UserEntity worker = QrCodeParser.parseUser(qrCode);

        if (worker == null) {
            if (isViewAttached()) {
                getView().showSnackbar(getView().getContext().getString(R.string.QR_SCANNER_INVALID_FORMAT));
            }
        } else {
            // addWorker decides whether the worker joins instruction; the view is redrawn only
            // when it returns true.
            boolean addedWorker = InstructionWorkerAssigner.addWorker(worker, instruction);

            if (addedWorker && isViewAttached()) {
                getView().showWorkers(instruction.getWorkerLists());
            }
        }
    }

    /**
     * attachFile reads the guid set here for each new picture entry.
     */
    public void generateGuid() {
        instruction.setGuid(buildGuid());
    }

    private String buildGuid() {
        // The guid is the stored login value followed by the current time in whole seconds, joined
        // as text: a login value of 42 at 1000 seconds gives "421000".
        return "" + PreferencesStore.getInstance().getLong(PreferenceKey.LOGIN_USERNAME.getKey()) + ((new Date().getTime()) / 1000);
    }

    public InstructionEntity getInstruction() {
        return instruction;
    }

    protected InstructionEntity getOriginalInstruction() {
        return originalInstruction;
    }

    /**
     * Unwraps each InstructionWorker into its UserEntity in a new list; a null worker list gives
     * an empty list.
     */
    public List<UserEntity> getWorkers() {
        List<UserEntity> users = new ArrayList<>();
        if (instruction.getWorkerLists() != null) {
            for (InstructionWorker record : instruction.getWorkerLists()) {
                users.add(record.getWorker());
            }
        }

        return users;
    }

    /**
     * onSavedOnline receives the server id after a create or update, onSaved follows a queued
     * save, and onDeleted follows either delete method.
     */
    public interface InstructionEditorView extends MvpView {
        void showInstruction(InstructionEntity entity);

        void showInstructionTypes(List<InstructionTypeEntity> types);

        void showWorkers(List<InstructionWorker> workers);

        void showDocuments(List<PublicationDocumentEntity> documents);

        void onSavedOnline(String id);

        void onDeleted();

        void onSaved();
    }

    /**
     * Builds a new PublicationDocumentEntity from each given document, so the instruction holds
     * entities other than the caller's; the view is shown that same new list.
     */
    public void setDocuments(List<PublicationDocumentEntity> documents) {
        List<PublicationDocumentEntity> documentList = new ArrayList<>();

        for (PublicationDocumentEntity document : documents) {
            documentList.add(new PublicationDocumentEntity(document));
        }

        instruction.setDocuments(documentList);

        if (isViewAttached()) {
            getView().showDocuments(documentList);
        }
    }

    /**
     * Returns a new list of the same document objects, so changing the list leaves instruction
     * untouched, but changing an element changes the instruction's document.
     */
    public List<PublicationDocumentEntity> getDocuments() {
        List<PublicationDocumentEntity> documents = new ArrayList<>();
        if (instruction.getDocuments() != null) {
            for (PublicationDocumentEntity record : instruction.getDocuments()) {
                documents.add(record);
            }
        }

        return documents;
    }
}
