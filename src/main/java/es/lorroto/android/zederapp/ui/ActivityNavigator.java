package es.lorroto.android.zederapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.ui.changepassword.ChangePasswordActivity;
import es.lorroto.android.zederapp.ui.documentationphotos.DocumentationPhotosActivity;
import es.lorroto.android.zederapp.ui.login.LoginActivity;
import es.lorroto.android.zederapp.ui.main.MainActivity;
import es.lorroto.android.zederapp.ui.resetpassword.ResetPasswordActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds and starts intents for screen changes. Every launch goes through the resolved activity,
 * so one must have been given or found.
 */
public class ActivityNavigator {

  private Context context;
  private Activity activity;

  /**
   * Use a previous activity to create from it a new intent for further navigation
   *
   * @param activity base activity from which we use its context for current view transition
   */
  public ActivityNavigator(Activity activity) {
    // This constructor leaves context null; only activity is used afterwards.
    this.activity = activity;
  }

  /**
   * Use a context to create an ActivityNavigator with proper activity detection
   *
   * @param context base context from which we would use the transition
   */
  public ActivityNavigator(Context context) {
    this.context = context;
    this.activity = findActivity(this.context);
  }

  /**
   * Unwraps ContextWrapper layers until an Activity is reached. Returns null for an application or
   * other non-activity context, and launching then has no activity to start from.
   */
  private Activity findActivity(Context context) {
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }

    return null;
  }

  private void launch(Intent intent) {
    this.activity.startActivity(intent);
  }

  public void openLogin() {
    Intent intent = new Intent(activity, LoginActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and finishes
    // everything above it, instead of stacking a second copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    this.launch(intent);
  }

  public void openResetPassword() {
    Intent intent = new Intent(activity, ResetPasswordActivity.class);
    launch(intent);
  }

  public void openChangePassword(Long userId, String password) {
    Intent intent = new Intent(activity, ChangePasswordActivity.class);
    // Extras are keyed by plain strings, so renaming a key changes what the receiving screen gets.
    intent.putExtra("user", userId);
    intent.putExtra("pass", password);
    launch(intent);
  }

  private Intent createIntent(Class<?> clazz) {
    Intent intent = new Intent(context != null ? context : this.activity, clazz);
    return intent;
  }

  public void openMainWithLoginType(StartupFlow loginType) {
    Intent intent = this.buildMainIntent();
    intent.putExtra("loginType", loginType);
    this.launch(intent);
  }

  public void openMain() {
    this.launch(buildMainIntent());
  }

  /**
   * Public so a caller can add extras or hand the intent on without starting it; routeFromUri
   * returns it for "main".
   */
  public Intent buildMainIntent() {
    Intent intent = this.createIntent(MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    return intent;
  }

  public Intent routeFromUri(String target) {
    Intent intent = new Intent(Intent.ACTION_VIEW);

    target = "zed://ch.zeder.app/" + target;

    Uri uri = Uri.parse(target);
    String firstSegment = uri.getPathSegments().get(0);
    switch (firstSegment) {
      case "main":
        return buildMainIntent();
      default:
        intent.setData(uri);
        break;
    }

    return intent;
  }

  /**
   * Create a view intent for the given URL
   *
   * @param url    URI to open
   * @param transitionType requested transition type, not used when building the intent
   * @return Intent viewing the given URL
   */
  public Intent createViewIntent(String url, TransitionType transitionType) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    return intent;
  }

  /**
   * The serialized names let Gson map the lowercase strings, such as "push", onto these constants.
   */
  public enum TransitionType {
    @SerializedName("push")
    PUSH,
    @SerializedName("external")
    EXTERNAL,
    @SerializedName("modal")
    MODAL,
    @SerializedName("current")
    CURRENT,
    @SerializedName("root")
    ROOT,
  }

  public void openDocumentationPhotos() {
    Intent intent = new Intent(activity, DocumentationPhotosActivity.class);
    intent.putExtra("lock", true);
    launch(intent);
  }

  public Uri openCamera(int requestCode) {

    Uri imageUri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      imageUri = FileProvider.getUriForFile(activity, "ch.zeder.app.provider", createImageFile());
    }
    else {
      imageUri = Uri.fromFile(createImageFile());
    }

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    // Lets the camera app read and write the content URI it was given.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    activity.startActivityForResult(intent, requestCode);

    return imageUri;
  }

  /**
   * Only builds a path under DCIM/Camera; neither the file nor the folder is created here. The
   * name has second resolution, such as IMG_ followed by eight date digits, an underscore, six
   * time digits and .jpg, so two calls in the same second give the same path.
   */
  private File createImageFile() {

    // Create an image file name
    File storageDir = new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM), "Camera");
    SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
    String now = timeStamp.format(new Date());
    String imageFileName = "IMG_" + now + ".jpg";

    File image = new File(storageDir.getPath() + File.separator
        + imageFileName);
    return image;

  }

}
