/*
 * Explains a permission the app needs and offers a button to grant it. The permission comes from
 * the "check" query parameter of the launching intent's data URI and is mapped to a PushType. The
 * screen is rebuilt in every onResume, so coming back from the system settings re-reads the
 * current state. For NOTIFICATION, the activity finishes when notifications are already enabled;
 * otherwise the button opens this app's system settings page.
 */
package es.lorroto.android.zederapp.ui.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.PushType;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;

/**
 * Permissions Activity case class to ask for permissions if not granted yet
 */
public class PermissionActivity extends BaseToolbarActivity<PermissionPresenter> implements PermissionPresenter.PermissionView {

    /**
     * Created lazily by getPermissionPresenter and returned through getPresenter, so both calls
     * share one instance.
     */
    PermissionPresenter presenter;
    @BindView(R.id.permissions_button)
    Button permissionButton;
    @BindView(R.id.permission_message)
    TextView permissionMessage;

    @Override
    protected MvpPresenter getPresenter() {
        return getPermissionPresenter();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        setTitle(getString(R.string.PERMISSION_VIEW_TITLE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePermissionView();
    }

    /**
     * Binds the views and sets up the screen for the permission given in the "check" query parameter.
     */
    private void updatePermissionView() {
        // Called from onResume, so the views are bound again on every resume before they are
        // updated.
        ButterKnife.bind(this);

        PushType permissionType;
        permissionType = PushType.fromValue(getIntent().getData().getQueryParameter("check"));

        View.OnClickListener onClickListener = null;
        // When no PushType is resolved, or the type has no case here, the listener stays null and
        // the button does nothing.
        if (permissionType != null) {
            switch (permissionType) {
                case NOTIFICATION:
                    boolean notificationsEnabled = NotificationManagerCompat.from(App.instance).areNotificationsEnabled();
                    if (notificationsEnabled) {
                        finish();
                    }
                    permissionMessage.setText(getString(R.string.PERMISSION_VIEW_EXPLANATION_PUSH_TEXT));
                    permissionButton.setText(getString(R.string.PERMISSION_VIEW_ACTION_PUSH));
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is captured when the screen is built. A change made in the
                            // settings is seen only on the next onResume.
                            if (!notificationsEnabled) {
                                openAppSettings();
                            }
                        }
                    };
                    break;
            }
        }
        setButtonListener(onClickListener);
    }

    @Override
    public void showOfflineMessage() {
    }

    @Override
    public void onReconnected() {
    }

    private void setButtonListener(final View.OnClickListener onClickListener) {
        permissionButton.setOnClickListener(onClickListener);
    }

    protected PermissionPresenter getPermissionPresenter() {
        if (presenter == null) {
            presenter = new PermissionPresenter(this);
        }
        return presenter;
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name opens the system details page for this app,
        // where notifications can be enabled.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
