/*
 * Butter Knife binding for PublicationsActivity. After the superclass binds its own views, it
 * looks up the swipe layout and the no-data text view in the source view and assigns them to the
 * activity's fields. The lookup fails if either view is missing or of another type.
 */
package es.lorroto.android.zederapp.ui.publications;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import ch.zeder.app.R;

import butterknife.internal.Utils;

import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity_ViewBinding;

public class PublicationsActivity_ViewBinding extends SelectionListActivity_ViewBinding {
  private PublicationsActivity target;

  public PublicationsActivity_ViewBinding(PublicationsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.publicationsSwipe = Utils.findRequiredViewAsType(source, R.id.publications_swipe_layout, "field 'publicationsSwipe'", SwipeRefreshLayout.class);
    target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.publications_no_data_textview, "field 'noDataTextView'", TextView.class);
  }
}
