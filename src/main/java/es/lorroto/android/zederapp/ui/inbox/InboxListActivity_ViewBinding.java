/*
 * Looks up the inbox screen's no-data label and swipe layout by id and stores them in
 * InboxListActivity's fields, after the base binding has bound the shared list views.
 * findRequiredViewAsType throws an exception naming the field if a view is missing or has another
 * type.
 */
package es.lorroto.android.zederapp.ui.inbox;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity_ViewBinding;

public class InboxListActivity_ViewBinding extends SelectionListActivity_ViewBinding {

    private InboxListActivity target;

    public InboxListActivity_ViewBinding(InboxListActivity target, View source) {
        super(target, source);
        this.target = target;
        target.inboxNoDataTextView = Utils.findRequiredViewAsType(source, R.id.inbox_no_data_textview, "field 'inboxNoDataTextView'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.inbox_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

}
