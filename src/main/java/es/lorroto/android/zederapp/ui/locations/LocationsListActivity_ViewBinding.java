/*
 * Binds the views used by LocationsListActivity. After the base binding has run, it looks up the
 * swipe layout, the no-data text, the floating menu and its scan and add buttons by id. It assigns
 * each one to the matching field of the activity. ButterKnife's findRequiredViewAsType fails at
 * once if a view is missing or has another type, so the layout must contain all five ids.
 */
package es.lorroto.android.zederapp.ui.locations;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ch.zeder.app.R;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity_ViewBinding;

public class LocationsListActivity_ViewBinding extends SelectionListActivity_ViewBinding {
  private LocationsListActivity activity;

  public LocationsListActivity_ViewBinding(LocationsListActivity activity, View view) {
    super(activity, view);
    this.activity = activity;

    activity.locationSwipe = Utils.findRequiredViewAsType(view, R.id.location_swipe_layout, "field 'locationSwipe'", SwipeRefreshLayout.class);
    activity.noDataTextView = Utils.findRequiredViewAsType(view, R.id.location_no_data_textview, "field 'noDataTextView'", TextView.class);
    activity.floatingMenu = Utils.findRequiredViewAsType(view, R.id.location_floating_button_container, "field 'floatingMenu'", FloatingActionsMenu.class);
    activity.scanActionButton = Utils.findRequiredViewAsType(view, R.id.location_floating_scan, "field 'scanActionButton'", FloatingActionButton.class);
    activity.addActionButton = Utils.findRequiredViewAsType(view, R.id.location_floating_add, "field 'addActionButton'", FloatingActionButton.class);
  }
}
