/*
 * Runs the screen that creates, edits or clones a location, choosing the mode from the launching
 * intent's extras. With no extras it builds a new location; with extras it loads the given id, as
 * a clone when the "clone" flag is set and as an edit otherwise. All data lives in the presenter's
 * working LocationData; the activity forwards user input to it and redraws through the EditorView
 * callbacks. Worker and owner choices go out to SelectionListActivity and come back in
 * onActivityResult as Gson-encoded user lists. A successful save or create ends in a confirmation
 * dialog or a jump back to the locations list.
 */
package es.lorroto.android.zederapp.ui.locations.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import util.log.Logger;

import ch.zeder.app.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.data.entity.location.LocationData;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.ui.base.BaseActivity;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity;
import es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerSelectionActivity;
import es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerType;
import es.lorroto.android.zederapp.ui.locations.LocationsListActivity;
import es.lorroto.android.zederapp.ui.locations.viewer.LocationWorkersAdapter;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocationEditorActivity extends BaseActivity<LocationEditorPresenter> implements LocationEditorPresenter.EditorView {

    @BindView(R.id.location_editor_date)
    TextView dateTv;

    @BindView(R.id.location_editor_worker_list)
    RecyclerView workersRecycler;

    @BindView(R.id.location_editor_no_workers)
    TextView noWorkers;

    @BindView(R.id.location_editor_add_worker_btn)
    Button locationAddBtn;

    @BindView(R.id.location_editor_custom_text)
    EditText locationCustomEditText;

    @BindView(R.id.location_editor_owner)
    TextView ownerTv;

    @BindView(R.id.location_editor_confirm_btm)
    Button locationSaveBtn;

    @BindView(R.id.location_editor_transfer_btm)
    Button transferBtn;

    LocationWorkersAdapter workersAdapter;

    /**
     * Set to true whenever the intent carries any extras at all, even when the "clone" flag is
     * also set.
     */
    private boolean isExisting;
    /**
     * Read only from the "clone" extra, with false as the default. Together with isExisting it
     * decides the menu, the button listeners and which fields are editable.
     */
    private boolean isClone;
    private String locationId;

    LocationEditorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locations_editor);
        setTitle(getString(R.string.USER_LOCATIONS_EDITOR_TITLE));
        // Must run before initialize(): loadLocation and initNewLocation both write into the
        // presenter's location objects, which initLocations creates.
        getPresenter().initLocations();
        initialize();
    }

    private void initialize() {
        // Binding happens here rather than in onCreate so that onReconnected, which swaps the
        // layout back in, rebinds to the new view instances before listeners are attached.
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            isClone = getIntent().getExtras().getBoolean("clone", false);
            isExisting = true;
            locationId = getIntent().getExtras().getString("locationId");
            showProgress();
            // The result arrives asynchronously through showLocation; the presenter hides the
            // progress indicator when the load finishes.
            getPresenter().loadLocation(locationId);
        } else {
            isExisting = false;
            getPresenter().initNewLocation();
            // Fills the owner with the current user, and shows the name through setOwner when the
            // lookup returns.
            getPresenter().loadOwner();
        }
        // A plain edit locks the custom text and keeps the transfer button. New and cloned
        // locations keep the text editable and hide the transfer button; INVISIBLE still reserves
        // its space in the layout.
        if (!isClone && isExisting) {
            locationCustomEditText.setEnabled(false);
        } else {
            transferBtn.setVisibility(View.INVISIBLE);
        }

        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Archiving needs a stored id, so the menu is only inflated for a plain edit. The flags
        // are already set because initialize() ran in onCreate.
        if (isExisting && !isClone) {
            getMenuInflater().inflate(R.menu.archive, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_archive:
                showArchiveConfirmation();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showArchiveConfirmation() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.USER_LOCATIONS_ARCHIVE_CONFIRMATION_TEXT))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.GLOBAL_CONFIRM), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getPresenter().archiveLocation();
                    }
                })
                .setNegativeButton(R.string.GLOBAL_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        // The whole content is replaced by the error layout. onReconnected restores the editor
        // layout and reruns initialize(), which reloads the location and reattaches every
        // listener.
        setContentLayout(R.layout.full_screen_error_layout);
    }

    @Override
    public void onReconnected() {
        setContentLayout(R.layout.activity_locations_editor);
        initialize();
    }

    /**
     * Created lazily and cached in the field, so every call in this screen talks to the same
     * presenter and therefore the same working location.
     */
    protected LocationEditorPresenter getPresenter() {
        if (presenter == null) {
            presenter = new LocationEditorPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showLocation(LocationData location) {
        // A loaded location with display text shows that text as its date. Without it,
        // initNewLocation stamps the presenter's location with the current time and shows that
        // instead.
        if (location.getDisplayText() != null) {
            getPresenter().showDate(location.getDisplayText());
        } else {
            getPresenter().initNewLocation();
        }

        if (location.getOwner() != null) {
            ownerTv.setText(location.getOwner().getFullName());
        } else {
            // Requests the current user as owner; the request's own callback also pushes the name
            // to the view through setOwner.
            getPresenter().loadOwner();
            ownerTv.setText(getPresenter().getLocation().getOwner().getFullName());
        }

        locationCustomEditText.setText(location.getText());
        // Also reached from presenter.removeWorker, which redraws the whole location after a
        // removal.
        showWorkers(location.getWorkers());
    }

    @Override
    public void showWorkers(List<SimpleInstructionWorker> workers) {
        // A null or empty list shows the "no workers" text instead of the list. Otherwise a new
        // adapter is built on every call, so each redraw reflects the current list.
        if (workers == null || workers.isEmpty()) {
            workersRecycler.setVisibility(View.GONE);
            noWorkers.setVisibility(View.VISIBLE);
        } else {
            workersRecycler.setVisibility(View.VISIBLE);
            noWorkers.setVisibility(View.GONE);
            workersAdapter = new LocationWorkersAdapter(this, workers, true);
            workersRecycler.setAdapter(workersAdapter);
            workersRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    private void setupListeners() {
        locationAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1010 opens the worker picker, preselecting the current workers. The
                // transfer picker below differs by passing true and the real location id where
                // this passes false and "0".
                startActivityForResult(
                        SelectionListActivity.createIntent(
                                LocationEditorActivity.this,
                                WorkerSelectionActivity.class,
                                getPresenter().getWorkerUsers(),
                                false,
                                String.valueOf(0),
                                WorkerType.workers),
                        1010);
            }
        });

        locationCustomEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit copies the full text into the working location, so a later save or
                // equality check sees the current text.
                getPresenter().setCustomText(s.toString());

            }
        });

        ownerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LocationEditorActivity.this, WorkerInfoActivity.class);
                // Reads the owner from the presenter, so after a transfer pick this opens the
                // newly chosen owner rather than the loaded one.
                intent.putExtra("workerId", getPresenter().getLocation().getOwner().getSasiNumber());
                startActivity(intent);
            }
        });

        if (isExisting && !isClone) {
            locationSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save in a plain edit has three cases. A changed owner asks for transfer
                    // confirmation, and that save goes straight back to the list. Any other
                    // difference from the loaded snapshot saves with confirm=true, which leads to
                    // the instructor confirmation. No change at all just closes the screen without
                    // a request.
                    if (!getPresenter().getLocation().getOwner().equals(getPresenter().getOriginalLocation().getOwner())) {
                        showTransferConfirmation();
                    } else if (!getPresenter().getLocation().equals(getPresenter().getOriginalLocation())) {
                        showProgress();
                        getPresenter().saveLocation(true);
                    } else {
                        finish();
                    }
                }
            });

            transferBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1100 opens the owner picker with the current owner preselected,
                    // passing true and the location's id.
                    startActivityForResult(
                            SelectionListActivity.createIntent(
                                    LocationEditorActivity.this,
                                    WorkerSelectionActivity.class,
                                    getPresenter().getOwnerUsers(),
                                    true,
                                    getPresenter().getLocation().getId(),
                                    WorkerType.instructors),
                            1100);
                }
            });
        } else {
            // New and cloned locations are always sent as a create. The presenter then always
            // shows the instructor confirmation for the returned id.
            locationSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress();
                    getPresenter().createLocation();
                }
            });
        }
    }

    /**
     * Removes by list position through the presenter, which redraws the whole location afterwards.
     */
    public void removeWorker(int position) {
        getPresenter().removeWorker(position);
    }

    @Override
    public void setDate(String formattedDate) {
        dateTv.setText(formattedDate);
    }

    @Override
    public void setOwner(String owner) {
        ownerTv.setText(owner);
    }

    @Override
    public boolean isClone() {
        return isClone;
    }

    @Override
    public void navigateToList() {
        Intent intent = new Intent(this, LocationsListActivity.class);
        // CLEAR_TOP with an existing list activity in the task finishes everything above it,
        // including this editor, instead of stacking a second list.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Request codes: 1010 worker selection, 1100 owner selection, 1020 QR scan
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results leave the location unchanged. Both picker results carry a JSON array
        // under "SELECTED_ITEMS"; when that extra is absent an empty list is passed on.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1010) {
                Logger.log("REQUEST_CODE_SELECTION_LIST");

                try {
                    List<SimpleUserEntity> userList = new ArrayList<>();
                    String json = data.getStringExtra("SELECTED_ITEMS");
                    if (json != null) {
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds SimpleUserEntity objects rather than untyped maps.
                        Type userListType = new TypeToken<ArrayList<SimpleUserEntity>>() {
                        }.getType();
                        userList = new Gson().fromJson(json, userListType);
                    }
                    // An empty selection here replaces the workers with an empty list, so the
                    // screen shows the "no workers" text.
                    getPresenter().setWorkers(userList);
                } catch (Exception e) {
                    Logger.log(e);
                }

            } else if (requestCode == 1100) {
                Logger.log("REQUEST_CODE_SINGLE_SELECTION_LIST");

                try {
                    List<SimpleUserEntity> userList = new ArrayList<>();
                    String json = data.getStringExtra("SELECTED_ITEMS");
                    if (json != null) {
                        Type userListType = new TypeToken<ArrayList<SimpleUserEntity>>() {
                        }.getType();
                        userList = new Gson().fromJson(json, userListType);
                    }
                    // An empty list makes selectOwner fail on get(0). The catch logs that failure,
                    // and the owner stays as it was.
                    getPresenter().selectOwner(userList);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }


            if (requestCode == 1020) {
                String qrCode = data.getStringExtra("QR_CODE");
                Logger.log(qrCode);
                // Parsing the raw code, and deciding whether the list is redrawn, happen in the
                // presenter.
                getPresenter().onQrCodeScanned(qrCode);
            }
        }
    }

    /**
     * Shown after a successful create or a confirm=true save, so the location is already stored.
     * OK sends the confirmation for that id; Cancel only returns to the list.
     */
    @Override
    public void showInstructorConfirmation(final String locationId) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.GLOBAL_CONFIRM))
                .setMessage(getString(R.string.LOCATION_INSTRUCTOR_CONFIRMATION_TEXT))
                .setPositiveButton(getString(R.string.GLOBAL_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress();
                        getPresenter().confirmLocation(locationId);
                    }
                })
                .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        navigateToList();
                    }
                })
                .show();
    }

    public void showTransferConfirmation() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getString(R.string.GLOBAL_CONFIRM))
                .setMessage(getString(R.string.USER_LOCATIONS_CONFIRM_TRANSFER_OWNER))
                .setPositiveButton(getString(R.string.USER_LOCATIONS_TRANSFER_OWNER_ACTION), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress();
                        // confirm=false makes the presenter go straight to the list after saving,
                        // skipping the instructor confirmation.
                        getPresenter().saveLocation(false);
                    }
                })
                .setNegativeButton(getString(R.string.GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
