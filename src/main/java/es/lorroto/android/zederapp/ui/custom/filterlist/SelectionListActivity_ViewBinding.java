/*
 * Connects three views of a SelectionListActivity to its fields by id, and clears them again on
 * unbind, in ButterKnife's Unbinder form.
 */
package es.lorroto.android.zederapp.ui.custom.filterlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import ch.zeder.app.R;

public class SelectionListActivity_ViewBinding implements Unbinder {
  private es.lorroto.android.zederapp.ui.custom.filterlist.SelectionListActivity target;

  public SelectionListActivity_ViewBinding(es.lorroto.android.zederapp.ui.custom.filterlist.SelectionListActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, naming the field in the message.
    target.searchEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.selectionTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selection_tv, "field 'selectionTv'", TextView.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    es.lorroto.android.zederapp.ui.custom.filterlist.SelectionListActivity target = this.target;
    // A second unbind throws; target is cleared first so the binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.selectionTv = null;
    target.recyclerView = null;
  }
}
