/*
 * Robolectric tests drive the documentation-photos screen against the in-process backend that
 * BackendRule holds. Each test logs a worker in, taps a document row and answers the source
 * dialog. It then hands the screen the result of the activity it started, or taps skip or delete.
 * Screens.waitFor then polls until the backend's photo slots or the views change. documents opens
 * the screen and waits for its rows, row finds a row by its shown title, and slot reads a user's
 * slot from backend state by its type key.
 */
package es.lorroto.android.zederapp.ui.documentationphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.domain.user.LoginUseCase;
import es.lorroto.android.zederapp.ui.Screens;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import zeder.backend.BackendRule;

/**
 * The tall h1200dp qualifier lets the list lay out every document row at once. documents and row
 * only see child views that exist, so a shorter screen could leave a document without a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DocumentationPhotosScreensTest {

    /**
     * JUnit applies the rule around each test, and the tests read and change the backend through
     * its state().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The login is blocked on so the session exists before the screen starts loading. The wait
     * then ensures each adapter item has a laid-out row, so row can find any document the screen
     * lists.
     */
    static DocumentationPhotosActivity documents(long worker, String password) {
        new LoginUseCase().login(worker, password).blockingGet();
        DocumentationPhotosActivity screen = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), DocumentationPhotosActivity.class));
        ListView list = screen.findViewById(R.id.documentation_photo_list_view);
        // Comparing the child count with the adapter count, and not just checking for an adapter,
        // keeps the wait going until the rows are drawn, not merely bound.
        Screens.waitFor("the documents", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return screen;
    }

    /**
     * Returns the first laid-out row whose title text matches exactly, or null. A caller that
     * chains findViewById on a missing title gets a NullPointerException rather than an assertion
     * message.
     */
    static View row(DocumentationPhotosActivity screen, String title) {
        ListView list = screen.findViewById(R.id.documentation_photo_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.documentation_photo_title)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Scans the worker's photoSlots in backend state for the entry whose "type" string equals the
     * key, and returns null when none matches. The keys ("sign", "profile", "driver") differ from
     * the row titles the screen shows.
     */
    private JsonObject slot(long worker, String type) {
        for (JsonObject slot : backend.state().user(worker).photoSlots) {
            if (type.equals(slot.get("type").getAsString())) {
                return slot;
            }
        }
        return null;
    }

    @Test
    public void aPictureFillsItsDocumentSlotAndDeletingEmptiesIt() throws Exception {
        DocumentationPhotosActivity screen = documents(1002, "Worker12");
        List<String> titles = new ArrayList<>();
        ListView list = screen.findViewById(R.id.documentation_photo_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.documentation_photo_title)).getText().toString());
        }
        // Worker 1002 has exactly these four documents, in this order.
        assertEquals(List.of("Profile picture", "Driving licence", "Signature", "Residence permit"), titles);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        row(screen, "Signature").findViewById(R.id.documentation_photo_button).performClick();
        // The source dialog is the latest dialog after the tap. Item 0 is the source that answers
        // with a data Uri, while item 1 starts the camera with an output Uri.
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        sources.getListView().performItemClick(null, 0, 0);
        // A real 2x2 PNG is written to the cache dir so the file Uri handed back points at a
        // decodable image.
        File picture = new File(screen.getCacheDir(), "signature.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(new int[]{Color.BLUE, Color.WHITE, Color.WHITE, Color.BLUE}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes to the very intent the screen started for a result, with RESULT_OK and
        // the picture's file Uri as data.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        // Both conditions must hold: the server slot has a url, and the row shows its delete icon,
        // which only appears for a filled slot.
        Screens.waitFor("the uploaded picture", () -> slot(1002, "sign").has("url")
                && row(screen, "Signature").findViewById(R.id.documentation_delete_photo_image).getVisibility() == View.VISIBLE);
        // Filling the signature slot must leave the other slots empty.
        assertFalse(slot(1002, "profile").has("url"));

        row(screen, "Signature").findViewById(R.id.documentation_delete_photo_image).performClick();

        Screens.waitFor("the emptied slot", () -> !slot(1002, "sign").has("url"));
    }

    @Test
    public void aCameraPhotoUploadsThroughTheFileProvider() throws Exception {
        DocumentationPhotosActivity screen = documents(1002, "Worker12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public DCIM folder lies in the external storage that the FileProvider shares.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());

        // Item 1 of the source dialog is the camera choice, whose intent carries
        // MediaStore.EXTRA_OUTPUT.
        row(screen, "Profile picture").findViewById(R.id.documentation_photo_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // A content scheme shows the output Uri comes from the FileProvider rather than being a
        // file Uri.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The test writes the photo itself at DCIM/Camera/<last path segment>, the file the
        // provider Uri stands for, because no camera runs.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // As a camera does, the result carries no data intent, so the screen has to read the photo
        // through the Uri it put in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        Screens.waitFor("the uploaded photo", () -> slot(1002, "profile").has("url"));
    }

    @Test
    public void skipIsOfferedOnlyWhileSkipDaysRemain() {
        // Worker 1002 starts with five skip days, shown as "(5)" at the end of the button text.
        DocumentationPhotosActivity screen = documents(1002, "Worker12");
        Button skip = screen.findViewById(R.id.documentation_photo_skip_button);
        assertTrue(skip.isEnabled());
        assertTrue(skip.getText().toString().endsWith("(5)"));

        // Confirming the skip dialog with its positive button closes the screen.
        skip.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("the screen to close", screen::isFinishing);

        // Worker 1006 has no skip days left, so the button is disabled.
        assertFalse(((Button) documents(1006, "Docs1234").findViewById(R.id.documentation_photo_skip_button)).isEnabled());

        // A worker the server gives no skip days taps skip while the list reloads after the network came back.
        backend.state().user(1003).remainingSkipDays = null;
        DocumentationPhotosActivity noDays = documents(1003, "Worker34");
        // Backend code that synchronizes on the state must wait while this monitor is held. The
        // reload that the network coming back starts therefore cannot finish before the skip tap
        // lands.
        synchronized (backend.state()) {
            Screens.network(false);
            Screens.network(true);
            noDays.findViewById(R.id.documentation_photo_skip_button).performClick();
        }
        // Once the reload finishes, a null skip-day count disables the button, and the earlier tap
        // must not have closed the screen.
        Screens.waitFor("the reloaded documents", () -> !noDays.findViewById(R.id.documentation_photo_skip_button).isEnabled());
        assertFalse(noDays.isFinishing());
    }

    @Test
    public void aPictureFromDownloadsUploads() throws Exception {
        DocumentationPhotosActivity screen = documents(1002, "Worker12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The downloads provider of newer versions names its documents "msf:<number>".
        String downloads = "com.android.providers.downloads.documents";
        // A fake downloads provider is registered under the PROVIDER_INTERFACE intent filter.
        // DocumentsContract only treats a Uri as a document Uri when its authority belongs to such
        // a provider.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = downloads;
        provider.packageName = "com.android.providers.downloads";
        provider.name = "DownloadStorageProvider";
        shadowOf(screen.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(screen.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        Uri picture = DocumentsContract.buildDocumentUri(downloads, "msf:42");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver answers the document Uri with the PNG bytes, so the screen can read
        // the picture through the resolver.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));

        row(screen, "Driving licence").findViewById(R.id.documentation_photo_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));

        // The "Driving licence" row fills the slot whose type key is "driver".
        Screens.waitFor("the uploaded picture", () -> slot(1002, "driver").has("url"));
    }
}
