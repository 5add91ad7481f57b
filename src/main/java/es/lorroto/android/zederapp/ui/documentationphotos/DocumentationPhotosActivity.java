/*
 * Shows the document photos a user must provide, lets them add one from the gallery or camera, and
 * hands the result to the presenter for upload. onCreate reads the "lock" extra, binds the views
 * and asks the presenter to load the documentation. The presenter then calls back showCountdown,
 * setSkipEnabled and showPhotos. A row's button in the adapter calls showPictureSourceDialog,
 * which records the document type and either launches a picker or asks for permissions first.
 * onActivityResult then decodes the picked image, rotates and scales it, writes it to one temp PNG
 * and calls uploadPhoto with the recorded type. The documentType and photoUri fields carry state
 * from the dialog to the result callback.
 */
package es.lorroto.android.zederapp.ui.documentationphotos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.ImageUtils;
import es.lorroto.android.zederapp.data.model.DocumentType;
import es.lorroto.android.zederapp.data.entity.worker.documentationphotos.DocumentationPhotosPhotoEntity;
import es.lorroto.android.zederapp.ui.base.BaseActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;

public class DocumentationPhotosActivity extends BaseActivity implements DocumentationPhotosPresenter.DocumentationPhotosView {

    /**
     * Request codes: the two result codes are matched in onActivityResult, and the two permission
     * codes in onRequestPermissionsResult.
     */
    public static final int CAMERA_RESULT = 123;
    public static final int GALLERY_RESULT = 321;
    public static final int PERMISSIONS_REQUEST_WRITE_STORAGE = 9;
    public static final int PERMISSIONS_REQUEST_CAMERA = 6;

    /**
     * Set by the last showPictureSourceDialog call and read by onActivityResult when it uploads,
     * so it must be set before a picker result arrives.
     */
    DocumentType documentType;

    /**
     * Remaining skip days last shown by showCountdown; onBackPressed lets the user leave only
     * while this is above zero.
     */
    int countdown = 0;
    /**
     * Taken from the "lock" extra and false without extras; it decides in proceed whether the main
     * screen is opened before finishing.
     */
    boolean locked = false;
    String pendingPath = "";

    @BindView(R.id.documentation_photo_list_view)
    ListView documentationPhotosList;

    @BindView(R.id.documentation_photo_skip_button)
    Button skipButton;

    @BindView(R.id.documentation_photo_next_button)
    Button nextButton;


    /**
     * Recomputed by every showPhotos call that gets a non-empty list.
     */
    private boolean nextEnabled;
    /**
     * Output URI returned by the navigator when the camera is launched; read for CAMERA_RESULT and
     * reset to null at the end of every successful result.
     */
    private Uri photoUri;

    @Override
    protected MvpPresenter getPresenter() {
        // Returns the one lazily created presenter, so the base class, the listeners and the
        // callbacks all share it.
        return getDocumentationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_documentation_photos);

        // start shows the progress indicator; the presenter's handleDocument hides it once
        // documentation arrives.
        getDocumentationPresenter().start();

        if (this.getIntent().getExtras() != null) {
            locked = this.getIntent().getExtras().getBoolean("lock");
        }

        // Views must be bound before loadDocumentation, whose callbacks write to the list and both
        // buttons.
        bindViews();

        getDocumentationPresenter().loadDocumentation();
    }

    private void bindViews() {
        // Also run by onReconnected after the layout is swapped back, so the fields and listeners
        // point at the new view instances.
        ButterKnife.bind(this);
        setClickListeners();
    }

    private void setClickListeners() {
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter shows the cancel dialog only while remaining skip days are above
                // zero; otherwise the click does nothing.
                getDocumentationPresenter().skip();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DocumentationPhotosPresenter) presenter).confirmUpload();
            }
        });
    }

    protected DocumentationPhotosPresenter getDocumentationPresenter() {
        // The instance is stored in the inherited presenter field, which the Next listener reads
        // directly.
        if (presenter == null) {
            presenter = new DocumentationPhotosPresenter(this);
        }
        return (DocumentationPhotosPresenter) presenter;
    }

    @Override
    public void showPhotos(List<DocumentationPhotosPhotoEntity> photos) {
        // A null or empty list leaves the adapter and the Next button as they were.
        if (photos != null && !photos.isEmpty()) {
            DocumentationPhotosAdapter adapter = new DocumentationPhotosAdapter(photos, this);
            documentationPhotosList.setAdapter(adapter);
            // Next is enabled once every listed document has a photo.
            nextEnabled = true;
            // For example, with three photos where the second has a null URL, the flag becomes
            // false there and stays false.
            for (DocumentationPhotosPhotoEntity photo : photos) {
                nextEnabled = nextEnabled && photo.getUrl() != null;
            }
            nextButton.setEnabled(nextEnabled);
        }
    }

    @Override
    public void setSkipEnabled(boolean isEnabled) {
        skipButton.setEnabled(isEnabled);
    }


    @Override
    public void showCancelDialog() {
        // OK leaves through proceed, the same exit as a confirmed upload; Cancel only closes the
        // dialog.
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.DOCUMENTS_UPLOAD_CANCEL_TEXT))
                .setPositiveButton(getString(R.string.GLOBAL_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        DocumentationPhotosActivity.this.proceed();
                    }
                })

                .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showCountdown(int days) {
        // For example, days = 3 gives "<cancel text> (3)". The value is also stored for the
        // back-press check.
        skipButton.setText(getString(R.string.DOCUMENTS_UPLOAD_CANCEL_ACTION) + " (" + days + ")");
        countdown = days;
    }

    @Override
    public void proceed() {
        // Unlocked, the review was opened from home, which is below; locked, it came from login.
        if (locked)
            getNavigator().openMain();
        // The activity finishes in both cases.
        finish();
    }

    @Override
    public void onBackPressed() {
        // While countdown is zero or below, back presses are ignored, so this screen cannot be
        // left with back once skip days run out.
        if (countdown > 0)
            super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // The camera request asks for CAMERA and WRITE_EXTERNAL_STORAGE in that order, so
                // indices 0 and 1 stand for them; once both are granted the camera opens as if
                // chosen directly.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    photoUri = getNavigator().openCamera(CAMERA_RESULT);
                }
                break;
            }
            case PERMISSIONS_REQUEST_WRITE_STORAGE: {
                // If storage access is granted the gallery opens; a denial does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results do nothing; photoUri is kept until a successful result.
        if (resultCode == RESULT_OK) {
            // The progress shown here is hidden by the snackbar branch, or by the presenter once
            // the upload reloads the documentation.
            showProgress();

            Bitmap photoImage = null;
            File file = null;

            switch (requestCode){
                // The bitmap is read through the content resolver, which opens the camera's
                // FileProvider URI as well as a file URI. When the camera wrote nothing, the
                // IOException leaves photoImage null and the snackbar branch runs.
                case CAMERA_RESULT:
                    try {
                        // The camera output path is kept only to decide whether rotation can run.
                        file = new File(photoUri.getPath());

                        photoImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case GALLERY_RESULT:
                    // The chooser's result URI; it is opened as a stream, and a path is looked up
                    // for rotation.
                    Uri uri = data.getData();
                    InputStream inputStream = null;

                    try {
                        inputStream = this.getContentResolver().openInputStream(uri);
                        // A picker may give no path; the rotation below then skips the file.
                        String path = getFilePath(this, uri);
                        file = path != null ? new File(path) : null;
                    } catch (FileNotFoundException | URISyntaxException e) {
                        e.printStackTrace();
                    }

                    // The stream opened above is decoded; a null bitmap leads to the snackbar
                    // branch.
                    photoImage = BitmapFactory.decodeStream(inputStream);
                    break;
                default:
                    return;
            }

            if (photoImage != null) {

                // rotateBitmap is given the source file's path, so it runs only when that file
                // exists on disk.
                boolean fileExist = file != null && file.exists();

                if (fileExist) {
                    photoImage = ImageUtils.rotateBitmap(photoImage, file.getPath());
                }

                // Scaling runs after rotation, on every decoded image.
                photoImage = ImageUtils.scaleBitmap(photoImage);

                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value of 100.
                photoImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);

                // Every upload overwrites the same file in the external storage root; the adapter
                // deletes it before the source dialog opens, and the presenter deletes it after a
                // successful upload.
                file = new File(Environment.getExternalStorageDirectory(), "photoDocTemp.png");

                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(byteArrayBitmapStream.toByteArray());
                    fileOutputStream.close();
                } catch (Exception e) {
                    // A write failure is only logged; the upload is still started with this file.
                    e.printStackTrace();
                }

                getDocumentationPresenter().uploadPhoto(documentType, file);

            } else {
                hideProgress();
                showSnackbar(getString(R.string.DOCUMENTS_UPLOAD_IMAGE_NOT_AVAILABLE));
            }
            // Cleared so a later result cannot reuse this camera URI; an unknown request code has
            // already returned above.
            photoUri = null;
        }
    }

    protected void showPictureSourceDialog(DocumentType documentType) {

        // Kept for onActivityResult, which runs after the picker returns.
        this.documentType = documentType;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.DOCUMENTS_UPLOAD_SELECT_PICTURE_ACTION) + ":");
        builder.setItems(getDocumentationPresenter().getPictureSourceOptions(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the photo library and index 1 the camera, the order
                // getPictureSourceOptions builds; the camera entry is present only when the device
                // has a camera.
                if (which == 0) {
                    // Runtime permission checks apply from Android M; on older versions the camera
                    // or gallery opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(DocumentationPhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(DocumentationPhotosActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_STORAGE);
                        } else {
                            openGallery();
                        }
                    } else {
                        openGallery();
                    }
                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(DocumentationPhotosActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(DocumentationPhotosActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Both permissions are requested together even if only one is missing;
                            // the answer arrives in onRequestPermissionsResult under
                            // PERMISSIONS_REQUEST_CAMERA.
                            ActivityCompat.requestPermissions(DocumentationPhotosActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CAMERA);
                        } else {
                            photoUri = getNavigator().openCamera(CAMERA_RESULT);
                        }

                    } else {
                        photoUri = getNavigator().openCamera(CAMERA_RESULT);
                    }
                }
                dialog.dismiss();
            }
        });

        builder.show();
    }

    protected void deletePhoto(String photoId) {
        // The progress is hidden by the presenter's handleDocument once the refreshed list comes
        // back.
        showProgress();
        getDocumentationPresenter().deletePhoto(photoId);
    }

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Any app that handles ACTION_GET_CONTENT for images is offered; its answer returns under
        // GALLERY_RESULT.
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.DOCUMENTS_UPLOAD_SELECT_PICTURE_ACTION)), GALLERY_RESULT);
    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        // Replaces the content with the error layout, so the bound views are stale until
        // onReconnected binds them again.
        setContentLayout(R.layout.full_screen_error_layout);
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        // Restores the screen layout, binds it again and reloads, the same steps onCreate takes.
        setContentLayout(R.layout.activity_documentation_photos);
        bindViews();
        getDocumentationPresenter().loadDocumentation();
    }

    /**
     * Resolves a picked URI to a file system path, or returns null. Document URIs from the three
     * providers checked below are first mapped to a path or to a MediaStore query; content URIs
     * are then queried for the _data column, and file URIs give their path. For example, a media
     * document id "image:42" queries the images table with _id=42.
     */
    public static String getFilePath(final Context context, final Uri uri) throws URISyntaxException {

        //check if it's kitkat
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        String selection = null;
        String[] selectionArgs = null;

        Uri realUri = uri;

        if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {

            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // For example, an id "primary:DCIM/a.jpg" gives the path root + "/DCIM/a.jpg"; the
                // volume name before the colon is dropped, so the path is always under the primary
                // external storage directory.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];

            } else if (isDownloadsDocument(uri)) {

                // The downloads document id is parsed as a long and appended to the public
                // downloads Uri. Newer versions give other ids (e.g. "msf:42"), which leave the
                // path unknown.
                final String id = DocumentsContract.getDocumentId(uri);
                if (!TextUtils.isDigitsOnly(id)) {
                    return null;
                }
                realUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

            } else if (isMediaDocument(uri)) {

                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // Types other than image, video or audio keep the document URI, with the _id
                // selection still applied.
                final String type = split[0];

                if ("image".equals(type)) {
                    realUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    realUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    realUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }

        // Any exception in the query, including a null cursor or a missing column, is swallowed
        // and null is returned.
        if ("content".equalsIgnoreCase(realUri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            try {
                Cursor cursor = context.getContentResolver().query(realUri, proj, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            }

        } else if ("file".equalsIgnoreCase(realUri.getScheme())) {
            // A file URI already holds the path.
            return realUri.getPath();
        }

        return null;
    }

    /**
     * Each of these three helpers matches the URI's authority against one system documents
     * provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
