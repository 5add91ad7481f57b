package es.lorroto.android.zederapp.ui.custom.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class SelectionListActivity_ViewBinding implements Unbinder {
    private SelectionListActivity target;

    public SelectionListActivity_ViewBinding(SelectionListActivity target, View source) {
        this.target = target;

        // Views are looked up by id in the given source view.
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
        target.selectionTv = Utils.findRequiredViewAsType(source, R.id.selection_tv, "field 'selectionTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectionListActivity target = this.target;
        // A second unbind fails here because target has already been cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared first, so any repeat call fails even if clearing the fields is interrupted.
        this.target = null;

        target.searchEt = null;
        target.selectionTv = null;
        target.recyclerView = null;
    }
}
