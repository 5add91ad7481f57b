/*
 * Connects the fragment's five view fields to the views with the matching ids in the given root
 * view. findRequiredViewAsType fails when a view is missing or has a different type. unbind()
 * nulls the fields and forgets the target, so a second call throws IllegalStateException.
 */
package es.lorroto.android.zederapp.ui.navigation;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
    private NavigationDrawerFragment target;

    public NavigationDrawerFragment_ViewBinding(NavigationDrawerFragment target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationview, "field 'navigationView'", NavigationView.class);
        target.headerUserImage = Utils.findRequiredViewAsType(source, R.id.imageview_drawer_header, "field 'headerUserImage'", ImageView.class);
        target.headerUserName = Utils.findRequiredViewAsType(source, R.id.tv_drawer_header, "field 'headerUserName'", TextView.class);
        target.footerView = Utils.findRequiredViewAsType(source, R.id.container_drawer_footer, "field 'footerView'", RelativeLayout.class);
        target.footerButton = Utils.findRequiredViewAsType(source, R.id.drawer_footer_button, "field 'footerButton'", Button.class);
    }

    @Override
    public void unbind() {
        NavigationDrawerFragment target = this.target;
        // This guard is the only check against unbinding twice; the target is cleared before the
        // fields so the binding cannot be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.headerUserImage = null;
        target.headerUserName = null;
        target.footerView = null;
        target.footerButton = null;
    }
}
