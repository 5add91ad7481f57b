/*
 * Shows one location's details and lets the user confirm it, copy it, edit it or ask to be added
 * to it. On every resume the activity reads "locationId" and "isEditable" from its Intent and asks
 * LocationViewerPresenter to load the location. The presenter answers through the
 * LocationViewerView callbacks, calling showLocation before setButtonState so the
 * showConfirmButton flag is current when the action button is set up. Worker rows are drawn by
 * LocationWorkersAdapter, and taps open WorkerInfoActivity or LocationEditorActivity. Going
 * offline swaps in an error layout, and reconnecting restores the normal layout and reloads.
 */
package es.lorroto.android.zederapp.ui.locations.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.InstructionAction;
import es.lorroto.android.zederapp.data.model.DateType;
import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.util.FormattedDate;
import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.base.MvpPresenter;
import es.lorroto.android.zederapp.ui.locations.editor.LocationEditorActivity;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

import java.util.List;

public class LocationViewerActivity extends BaseToolbarActivity<LocationViewerPresenter> implements LocationViewerPresenter.LocationViewerView {

    @BindView(R.id.location_viewer_date)
    TextView dateTv;
    @BindView(R.id.location_viewer_custom_text)
    TextView customTv;
    @BindView(R.id.location_viewer_owner)
    TextView ownerTv;
    @BindView(R.id.location_viewer_worker_list)
    RecyclerView workerRecycler;
    @BindView(R.id.location_viewer_no_workers)
    TextView noWorkers;
    @BindView(R.id.action_button_container)
    LinearLayout buttonContainer;
    @BindView(R.id.location_viewer_footer_container)
    LinearLayout confirmationContainer;
    @BindView(R.id.action_button)
    Button actionBtn;
    @BindView(R.id.confirmed_tv)
    TextView confirmedTextView;
    @BindView(R.id.footer)
    LinearLayout confirmedContainer;
    @BindView(R.id.date_confirmed)
    TextView dateConfirmed;
    @BindView(R.id.location_viewer_worker_title)
    TextView workersTitle;
    @BindView(R.id.location_viewer_copy_btn)
    Button copyButton;
    @BindView(R.id.location_viewer_request_btn)
    Button requestToBeAddedBtn;

    /**
     * A new adapter is created each time setWorkers receives a non-empty list.
     */
    LocationWorkersAdapter workersAdapter;
    LocationViewerPresenter locationPresenter;
    /**
     * Taken from the Intent in refresh and used for loading, confirming, editing and copying.
     */
    private String locationId;
    /**
     * Read from the "isEditable" extra, false when absent; it gates the edit menu, the copy button
     * and the empty-list message.
     */
    private boolean editable = false;
    /**
     * Written by showLocation and read by setButtonState. It is false while the location offers a
     * request-to-join button, so a CONFIRMABLE state does not reveal the confirm button in that
     * case.
     */
    private boolean showConfirmButton = true;
    /**
     * Hands the base class the same lazily created presenter that the rest of this activity uses.
     */
    @Override
    protected MvpPresenter getPresenter() {
        return getLocationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locations_viewer);
        setTitle(getString(R.string.USER_LOCATIONS_DETAILS_TITLE));
        getLocationPresenter().init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the location reloads on every resume, returning from LocationEditorActivity
        // shows the edited data.
        refresh();
    }

    private void refresh(){
        // Binding here rather than once in onCreate looks the views up again after onReconnected
        // has replaced the content layout.
        ButterKnife.bind(this);
        // The presenter hides this indicator when a load succeeds.
        showProgress();
        locationId = getIntent().getStringExtra("locationId");
        editable = getIntent().getBooleanExtra("isEditable", false);

        getLocationPresenter().loadLocation(locationId);
    }

    /**
     * A list with entries is shown in the recycler. An empty list shows the "no workers" text only
     * for editable locations; otherwise the list is only made invisible, which keeps its space.
     */
    private void setWorkers(List<SimpleInstructionWorker> instructionWorkers){
        if (!instructionWorkers.isEmpty()) {
            workerRecycler.setVisibility(View.VISIBLE);
            noWorkers.setVisibility(View.GONE);

            // The two-argument constructor leaves the adapter non-editable, so rows show no delete
            // icon.
            workersAdapter = new LocationWorkersAdapter(this, instructionWorkers);
            workerRecycler.setAdapter(workersAdapter);
            workerRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        } else if (editable) {
            workerRecycler.setVisibility(View.GONE);
            noWorkers.setVisibility(View.VISIBLE);
        } else {
            workerRecycler.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without the editable flag no menu items are added, so the edit action cannot be reached.
        if (editable){
            getMenuInflater().inflate(R.menu.location_editor, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_edit:
                // When offline the tap is still reported as handled, but nothing opens.
                if (isConnected()) {
                    Intent intent = new Intent(this, LocationEditorActivity.class);
                    intent.putExtra("locationId", locationId);
                    startActivity(intent);
                }
                handled = true;
                break;
                default:
                    handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        // The error layout replaces the content, which is why onReconnected must restore the
        // viewer layout and run refresh to bind the views again.
        setContentLayout(R.layout.full_screen_error_layout);
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        setContentLayout(R.layout.activity_locations_viewer);
        refresh();
    }

    /**
     * Creates the presenter on first use, so getPresenter and onCreate share one instance.
     */
    protected LocationViewerPresenter getLocationPresenter(){
        if (locationPresenter == null) {
            locationPresenter = new LocationViewerPresenter(this);
        }
        return locationPresenter;
    }

    @Override
    public void setButtonState(InstructionAction buttonState, boolean enabled) {
        // Only CONFIRMABLE and NONE change the container; other states leave its visibility as
        // showLocation set it.
        switch (buttonState){
            case CONFIRMABLE:
                if (showConfirmButton) {
                    buttonContainer.setVisibility(View.VISIBLE);
                    actionBtn.setText(getString(R.string.GLOBAL_CONFIRM));
                }
                break;
            case NONE:
                buttonContainer.setVisibility(View.GONE);
        }

        // Any state other than CONFIRMABLE clears the button's listener by passing null.
        View.OnClickListener listener = null;
        switch (buttonState){
            case CONFIRMABLE:
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         getLocationPresenter().confirmLocation(locationId);
                    }
                };
        }

        actionBtn.setOnClickListener(listener);
    }

    @Override
    public void showConfirmedDate(Long confirmedDate) {
        confirmedContainer.setVisibility(View.VISIBLE);

        confirmedTextView.setText(getString(R.string.USER_MESSAGES_CONFIRMED_ON_TEXT) + ": ");

        // Formats the confirmation timestamp in the SMARTDATETIME style.
        FormattedDate formattedDate = new FormattedDate(confirmedDate, "", DateType.SMARTDATETIME, null);
        dateConfirmed.setText(formattedDate.toString());
    }

    @Override
    public void enableRequestButton() {
        // Called by the presenter after a failed join request, undoing the disable done in the
        // click handler.
        requestToBeAddedBtn.setEnabled(true);
    }

    @Override
    public void closeScreen() {
        // Used when the loaded location turns out to be archived; it leaves the screen as a back
        // press would.
        super.onBackPressed();
    }

    @Override
    public void showLocation(final LocationData location) {
        // Each text is overwritten only when the location supplies a value, so a missing field
        // keeps the view's current text.
        if (location.getDisplayText() != null){
            dateTv.setText(location.getDisplayText());
        }
        if (location.getText() != null){
            customTv.setText(location.getText());
        }
        if (location.getOwner() != null){
            ownerTv.setText(location.getOwner().getFullName());
        }
        if (location.getWorkerListTitle() != null) {
            workersTitle.setText(location.getWorkerListTitle());
        }

        ownerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A location without an owner has no worker to show.
                if (location.getOwner() != null) {
                    Intent intent = new Intent(LocationViewerActivity.this, WorkerInfoActivity.class);
                    intent.putExtra("workerId", location.getOwner().getSasiNumber());
                    startActivity(intent);
                }
            }
        });

        setWorkers(location.getWorkers());
        // Copying opens the editor with the same id plus a "clone" extra, while the menu edit
        // passes only the id.
        if (editable){
            copyButton.setVisibility(View.VISIBLE);
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(LocationViewerActivity.this, LocationEditorActivity.class);
                    intent.putExtra("locationId", locationId);
                    intent.putExtra("clone", true);
                    startActivity(intent);
                }
            });
        } else {
            copyButton.setVisibility(View.INVISIBLE);
        }

        // When the user may ask to join, the confirm area is hidden and showConfirmButton is
        // cleared, so the setButtonState call that follows will not show it again.
        if (location.isCanRequestAdd()) {
            requestToBeAddedBtn.setVisibility(View.VISIBLE);
            requestToBeAddedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled while the request runs; the presenter re-enables
                    // it through enableRequestButton only on failure.
                    requestToBeAddedBtn.setEnabled(false);
                    showProgress();
                    getLocationPresenter().requestToBeAdded(location.getId());
                }
            });

            buttonContainer.setVisibility(View.GONE);
            showConfirmButton = false;
        } else {
            showConfirmButton = true;
            // The container is shown here, and a NONE state in the setButtonState call that
            // follows hides it again.
            buttonContainer.setVisibility(View.VISIBLE);
            requestToBeAddedBtn.setVisibility(View.GONE);
        }
    }
}
