/*
 * Runs the screen's network work, each through an RxJava Single on the io scheduler with results
 * observed on the main thread. Loading and deleting both end in handleDocument, which hides
 * progress and stores the remaining skip days. It also saves those days into the cached logged-in
 * user and pushes the countdown, skip state and photos to the view. A successful upload reloads
 * the documentation and removes the temp file, and confirming calls the view's proceed.
 * remainingSkipDays is the state shared between handleDocument and skip.
 */
package es.lorroto.android.zederapp.ui.documentationphotos;

import android.hardware.Camera;

import ch.zeder.app.R;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.model.DocumentType;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosEntity;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosPhotoEntity;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.domain.SetGridDocuments;
import es.lorroto.android.zederapp.domain.FileUpload;
import es.lorroto.android.zederapp.domain.DocumentationPhotos;
import es.lorroto.android.zederapp.domain.CurrentDocumentationPhotos;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocumentationPhotosPresenter extends BasePresenterImpl<DocumentationPhotosPresenter.DocumentationPhotosView> {

    /**
     * It is -1 until the first documentation arrives, so skip ignores clicks before then; the
     * entity may also set it to null.
     */
    private Integer remainingSkipDays = -1;

    public DocumentationPhotosPresenter(DocumentationPhotosView view) {
        super(view);
    }

    public void start() {
        showProgress();
    }

    public void loadDocumentation() {
        new CurrentDocumentationPhotos()
                .getDocumentationPhotos()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<DocumentationPhotosEntity>() {
                    @Override
                    public void onSuccess(DocumentationPhotosEntity documentationPhotosEntity) {
                        handleDocument(documentationPhotosEntity);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are passed to handleError only while a view is attached.
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    public void uploadPhoto(DocumentType type, final File file) {
        new FileUpload()
                .uploadFile(type, file)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    // The returned Boolean is ignored: any success reloads the list and deletes
                    // the temp file, while on error the file is left on disk.
                    public void handleResult(Boolean aBoolean) {
                        loadDocumentation();
                        deleteTempFile(file);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    private void deleteTempFile(final File file) {
        // File.delete returns false when the file is absent; the result is only logged.
        boolean deleted = file.delete();
        if (deleted)
            timber.log.Timber.d("Image deleted");
        else timber.log.Timber.d("Image not deleted");
    }

    public void deletePhoto(String photoId) {
        new DocumentationPhotos()
                .deletePhoto(photoId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<DocumentationPhotosEntity>() {
                    @Override
                    public void onSuccess(DocumentationPhotosEntity documentationPhotosEntity) {
                        handleDocument(documentationPhotosEntity);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    private void handleDocument(final DocumentationPhotosEntity documentationPhotosEntity) {

        // Hides the progress shown by start, by onActivityResult or by the activity's deletePhoto.
        hideProgress();
        remainingSkipDays = documentationPhotosEntity.getRemainingSkipDays();

        // No schedulers are applied here, so this subscription runs on whatever scheduling
        // getUser's Single has.
        new GetUserUseCase()
                .getUser()
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse userResponse) {
                        handleUser(userResponse);
                    }

                    public void handleUser(UserResponse userResponse) {
                        // Writes the latest skip days into the user data and stores the whole
                        // response as JSON under the logged-user key; errors in fetching the user
                        // are ignored.
                        userResponse.getData().setRemainingSkipDays(remainingSkipDays);
                        PreferencesStore.getInstance().putString(PreferenceKey.LOGGED_USER.getKey(), new Gson().toJson(userResponse));

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });

        if (isViewAttached()) {
            // For example, null gives 0, which shows "(0)", disables skip and blocks back; 5 shows
            // "(5)" and enables skip.
            int countDown = remainingSkipDays != null ? remainingSkipDays : 0;
            getView().showCountdown(countDown);
            getView().setSkipEnabled(countDown > 0);
            getView().showPhotos(documentationPhotosEntity.getPhotos());
        }
    }

    public void skip() {
        // Uses the same above-zero rule that enables the skip button; null days count as 0.
        if (remainingSkipDays != null && remainingSkipDays > 0 && isViewAttached()) {
            getView().showCancelDialog();
        }
    }


    public CharSequence[] getPictureSourceOptions() {
        // Without a camera only the library entry is returned, so the activity's dialog never sees
        // index 1.
        boolean hasCamera = Camera.getNumberOfCameras() > 0;

        List<String> optionList = new ArrayList<>();
        optionList.add(getView().getContext().getResources().getString(R.string.DOCUMENTS_UPLOAD_PICTURE_SOURCE_PHOTO_LIBRARY));
        if (hasCamera) {
            optionList.add(getView().getContext().getString(R.string.DOCUMENTS_UPLOAD_PICTURE_SOURCE_CAMERA));
        }
        return optionList.toArray(new CharSequence[optionList.size()]);
    }

    public void confirmUpload() {
        // Errors are only logged, and the view stays open with no message.
        new SetGridDocuments()
                .setGridDocuments(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        handleResult(success);
                    }

                    public void handleResult(Boolean success) {
                        if (isViewAttached())
                            getView().proceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.e(e);
                    }
                });
    }

    /**
     * Callbacks the activity provides for this presenter's results.
     */
    public interface DocumentationPhotosView extends MvpView {
        void showPhotos(List<DocumentationPhotosPhotoEntity> photos);
        void setSkipEnabled(boolean isEnabled);
        void showCountdown(int days);
        void showCancelDialog();
        void proceed();
    }

}
