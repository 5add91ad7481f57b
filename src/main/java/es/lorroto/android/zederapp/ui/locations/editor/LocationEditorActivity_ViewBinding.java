/*
 * Butter Knife view binding for LocationEditorActivity, created when the activity calls
 * ButterKnife.bind(this). The constructor finds each of the eight views by id in the given root
 * and stores it in the activity's package-private field. A missing view or a view of the wrong
 * type fails with a message that names the field.
 */
package es.lorroto.android.zederapp.ui.locations.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class LocationEditorActivity_ViewBinding implements Unbinder {
    private LocationEditorActivity target;

    /**
     * The quoted strings are used only in the failure message, so a layout mistake reports which
     * field could not be bound.
     */
    public LocationEditorActivity_ViewBinding(LocationEditorActivity target, View source) {
        this.target = target;

        target.dateTv = Utils.findRequiredViewAsType(source, R.id.location_editor_date, "field 'dateTv'", TextView.class);
        target.workersRecycler = Utils.findRequiredViewAsType(source, R.id.location_editor_worker_list, "field 'workersRecycler'", RecyclerView.class);
        target.noWorkers = Utils.findRequiredViewAsType(source, R.id.location_editor_no_workers, "field 'noWorkers'", TextView.class);
        target.locationAddBtn = Utils.findRequiredViewAsType(source, R.id.location_editor_add_worker_btn, "field 'locationAddBtn'", Button.class);
        target.locationCustomEditText = Utils.findRequiredViewAsType(source, R.id.location_editor_custom_text, "field 'locationCustomEditText'", EditText.class);
        target.ownerTv = Utils.findRequiredViewAsType(source, R.id.location_editor_owner, "field 'ownerTv'", TextView.class);
        target.locationSaveBtn = Utils.findRequiredViewAsType(source, R.id.location_editor_confirm_btm, "field 'locationSaveBtn'", Button.class);
        target.transferBtn = Utils.findRequiredViewAsType(source, R.id.location_editor_transfer_btm, "field 'transferBtn'", Button.class);
    }

    @Override
    public void unbind() {
        LocationEditorActivity target = this.target;
        // The target is cleared before the views, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dateTv = null;
        target.workersRecycler = null;
        target.noWorkers = null;
        target.locationAddBtn = null;
        target.locationCustomEditText = null;
        target.ownerTv = null;
        target.locationSaveBtn = null;
        target.transferBtn = null;
    }
}
