package es.lorroto.android.zederapp.ui.custom.filterlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import ch.zeder.app.R;

/**
 * Assigns the activity's three view fields from source by id. The ids must exist in the inflated
 * layout.
 */
public class SelectionListActivity_ViewBinding implements Unbinder {
  private es.lorroto.android.zederapp.ui.custom.filterlist.SelectionListActivity target;

  public SelectionListActivity_ViewBinding(es.lorroto.android.zederapp.ui.custom.filterlist.SelectionListActivity target,
      View source) {
    this.target = target;

    target.searchEt = butterknife.a.b_2.a(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.selectionTv = butterknife.a.b_2.a(source, R.id.selection_tv, "field 'selectionTv'", TextView.class);
    target.recyclerView = butterknife.a.b_2.a(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }
}
