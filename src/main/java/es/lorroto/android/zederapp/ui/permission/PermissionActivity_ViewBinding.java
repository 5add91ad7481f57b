/*
 * Connects the activity's message TextView and button fields to the views with the matching ids in
 * the source view; a missing view or wrong type makes binding fail. unbind() nulls both fields and
 * forgets the target, so calling it twice throws IllegalStateException.
 */
package es.lorroto.android.zederapp.ui.permission;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class PermissionActivity_ViewBinding implements Unbinder {
    private PermissionActivity target;

    public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
        this.target = target;

        target.permissionMessage = Utils.findRequiredViewAsType(source, R.id.permission_message, "field 'permissionMessage'", TextView.class);
        target.permissionButton = Utils.findRequiredViewAsType(source, R.id.permissions_button, "field 'permissionButton'", Button.class);
    }

    @Override
    public void unbind() {
        PermissionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.permissionMessage = null;
        target.permissionButton = null;
    }
}
