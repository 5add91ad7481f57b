/*
 * Shows a list of locations without a selection mode. It shows either all locations or only those
 * of one owner, when the starting intent carries an "ownerId" extra. onCreate reads that extra
 * once. onResume, a swipe refresh and onReconnected then repeat the same choice between
 * presenter.loadLocations(ownerId) and loadItems. onResume and onReconnected also ask the
 * presenter to check the create right. The presenter reports back through showItems, showAddButton
 * and hideProgress. Tapping a row opens the location viewer, and the add button opens the editor.
 */
package es.lorroto.android.zederapp.ui.locations;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ch.zeder.app.R;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.ui.custom.filter.FilterListAdapter;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListPresenter;
import es.lorroto.android.zederapp.ui.locations.editor.LocationEditorActivity;
import es.lorroto.android.zederapp.ui.locations.viewer.LocationViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationsListActivity extends SelectionListActivity<LocationData> implements LocationsListPresenter.LocationsListView {

    Long ownerId;
    /**
     * Kept apart from ownerId because the extra's presence, not its value, picks the
     * owner-filtered load.
     */
    boolean hasOwnerId = false;

    @BindView(R.id.location_swipe_layout) SwipeRefreshLayout locationSwipe;
    @BindView(R.id.location_no_data_textview) TextView noDataTextView;
    @BindView(R.id.location_floating_button_container) FloatingActionsMenu floatingMenu;
    @BindView(R.id.location_floating_scan) FloatingActionButton scanActionButton;
    @BindView(R.id.location_floating_add) FloatingActionButton addActionButton;

    LocationsListPresenter locationsPresenter;

    @Override
    protected SelectionListPresenter getPresenter() {
        // Returns the lazily created LocationsListPresenter, so the base class and this activity
        // share one instance.
        return getLocationsPresenter();
    }

    @Override
    protected FilterListAdapter.SelectionMode getSelectionMode() {
        return FilterListAdapter.SelectionMode.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locations_list);
        setTitle(getString(R.string.USER_LOCATIONS_TITLE));
        hasOwnerId = getIntent().hasExtra("ownerId");

        if(hasOwnerId) {
            // The 0 default is never used, since this runs only when the extra exists.
            ownerId = getIntent().getLongExtra("ownerId", 0);
        }

        getLocationsPresenter().configureFields();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after returning from the viewer or editor.
        // Only the owner path shows the progress indicator here.
        if(hasOwnerId) {
            showProgress();
            getLocationsPresenter().loadLocations(ownerId);
        } else {
            getLocationsPresenter().loadItems();
        }


        // The add button only appears if the presenter later calls showAddButton.
        getLocationsPresenter().checkCreatePermission();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        locationSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.newBlue),
                ContextCompat.getColor(this, R.color.newBlueDarkGray),
                ContextCompat.getColor(this, R.color.newBlueLightGray));
        locationSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(hasOwnerId) {
                    showProgress();
                    // Same branch as in onResume, so a pull-to-refresh reloads the same source the
                    // screen was opened with.
                    getLocationsPresenter().loadLocations(ownerId);
                } else {
                    getLocationsPresenter().loadItems();
                }
            }
        });

        scanActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner screen is reached through the navigator's "qrScanner" route rather
                // than a direct activity class.
                Intent i = getNavigator().routeFromUri("qrScanner");
                startActivity(i);
            }
        });
    }

    @Override
    protected List<LocationData> getItems() {
        return null;
    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();

        // Going offline swaps in the full-screen error layout and empties the adapter, so no stale
        // rows remain.
        setContentLayout(R.layout.full_screen_error_layout);
        if(adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onReconnected() {
        // Restores the list layouts that showOfflineMessage replaced, then repeats the load and
        // permission check done in onResume.
        hidePersistentAlert();
        setContentLayout(R.layout.select_filter_list);

        setContentView(R.layout.activity_locations_list);
        setTitle(getString(R.string.USER_LOCATIONS_TITLE));

        if(hasOwnerId) {
            showProgress();
            getLocationsPresenter().loadLocations(ownerId);
        } else {
            getLocationsPresenter().loadItems();
        }

        getLocationsPresenter().checkCreatePermission();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();

        // Stops the swipe spinner as well, so a refresh started by pulling ends with the same call
        // as a normal load.
        hideSwipeRefresh();
    }

    protected LocationsListPresenter getLocationsPresenter() {
        if(locationsPresenter == null) {
            locationsPresenter = new LocationsListPresenter(this);
        }
        return locationsPresenter;
    }

    public void hideSwipeRefresh() {
        // The null check covers calls before the views are bound, and only an active refresh is
        // stopped.
        if(locationSwipe != null && locationSwipe.isRefreshing()) {
            locationSwipe.setRefreshing(false);
        }
    }

    @Override
    public void showAddButton() {
        // Nothing here hides the button again; it becomes visible only when the presenter finds
        // the create right.
        addActionButton.setVisibility(View.VISIBLE);
        addActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LocationsListActivity.this, LocationEditorActivity.class);
                startActivity(i);
            }
        });
    }

    private void openLocationViewer(LocationData location) {
        Intent i = new Intent(this, LocationViewerActivity.class);
        // The viewer receives the id and the edit flag as the "locationId" and "isEditable"
        // extras.
        i.putExtra("locationId", location.getId());
        i.putExtra("isEditable", location.isCanEdit());
        startActivity(i);
    }

    @Override
    public void showItems(List<SelectableItem<LocationData>> items) {
        // A non-empty result builds a new adapter and shows the list again. An empty result clears
        // an existing adapter. If there is no adapter at all, the list is hidden and the no-data
        // text is shown.
        if (!items.isEmpty()) {
            // Each non-empty result replaces the adapter. Taps open the viewer, and long taps do
            // nothing.
            adapter = new FilterListAdapter<>(items, new OnItemClickListener<SelectableItem<LocationData>>() {
                @Override
                public void onItemClick(SelectableItem<LocationData> item) {
                    openLocationViewer(item.getItem());
                }

                @Override
                public void onItemLongClick(SelectableItem<LocationData> item) {
                }
            }, getSelectionMode());
            recyclerView.setAdapter(adapter);
            locationSwipe.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
        } else if (adapter != null) {
            adapter.setItems(new ArrayList<SelectableItem<LocationData>>());
            adapter.notifyDataSetChanged();
        } else {
            locationSwipe.setVisibility(View.GONE);
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }
}
