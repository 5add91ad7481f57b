/*
 * Looks up the card recycler view, the quick-button scroll view, the grid title and the header
 * view of MainActivity by id in the given root and assigns them to its fields. It fails at once if
 * any view is missing or has the wrong type. unbind nulls all four fields and drops the activity
 * reference.
 */
package es.lorroto.android.zederapp.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.ui.custom.HeaderView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;


    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.footerParent = Utils.findRequiredViewAsType(source, R.id.main_quick_buttons_layout, "field 'footerParent'", ScrollView.class);
        target.gridTitle = Utils.findRequiredViewAsType(source, R.id.main_quick_title, "field 'gridTitle'", TextView.class);
        target.headerView = Utils.findRequiredViewAsType(source, R.id.main_header_image, "field 'headerView'", HeaderView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A repeated unbind throws, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.footerParent = null;
        target.gridTitle = null;
        target.headerView = null;
    }
}
