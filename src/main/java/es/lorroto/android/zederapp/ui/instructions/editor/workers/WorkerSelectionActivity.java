/*
 * Lists an instruction's workers so the user can pick one or several, either by tapping rows or by
 * scanning a worker's QR code. Launch extras choose single or multiple selection, the instruction
 * id and which worker list to load, and getPresenter builds a WorkerSelectionPresenter from them.
 * The loaded items come back through showItems. A scan runs SelectWorkerByQRActivity, and its
 * result goes to the presenter's handleQrCode, which may toggle an item and call showItems again.
 * The counter text is recomputed from the presenter's selection after every tap and every rebuild.
 */
package es.lorroto.android.zederapp.ui.instructions.editor.workers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zeder.app.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.lorroto.android.zederapp.data.entity.user.UserEntity;
import es.lorroto.android.zederapp.ui.custom.filter.FilterListAdapter;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity;
import es.lorroto.android.zederapp.ui.qrreader.SelectWorkerByQRActivity;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WorkerSelectionActivity extends SelectionListActivity<UserEntity> implements WorkerSelectionPresenter.WorkerSelectionView {

    @BindView(R.id.selection_list_container)
    FrameLayout listContainer;

    @BindView(R.id.selection_worker_list_empty)
    TextView emptyList;

    boolean singleSelect;
    String itemId;
    WorkerType workerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so these fields are already set if the base
        // class calls getSelectionMode or getPresenter during its own setup.
        this.singleSelect = getIntent().getBooleanExtra("singleSelect", false);
        this.itemId = getIntent().getStringExtra("itemId");
        this.workerType = (WorkerType) getIntent().getSerializableExtra("workerType");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_selection_list_qr);
        setTitle(getString(R.string.WORKER_LIST_TITLE));

        getPresenter().loadItems();
    }

    @Override
    protected FilterListAdapter.SelectionMode getSelectionMode() {
        return singleSelect ? FilterListAdapter.SelectionMode.SINGLE : FilterListAdapter.SelectionMode.MULTIPLE;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the workers passed in as preselected, decoded from a JSON array extra. A parse
     * failure is logged and the empty list is kept. If the extra is absent, Gson returns null, and
     * that null is what this method returns.
     */
    @Override
    protected List<UserEntity> getItems() {
        List<UserEntity> preselectedWorkers = new ArrayList<>();
        try {
            Type listType = TypeToken.getParameterized(List.class, UserEntity.class).getType();
            preselectedWorkers = new Gson().fromJson(getIntent().getStringExtra("EXTRA_PRESELECTED_ITEMS_JSON"), listType);
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
        return preselectedWorkers;
    }

    @OnClick(R.id.qr_floating_button)
    protected void onQrScannerClick() {
        Intent qrScannerIntent = new Intent(this, SelectWorkerByQRActivity.class);
        // Request code 1020 is matched in onActivityResult to recognise the scanner's answer.
        startActivityForResult(qrScannerIntent, 1020);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //handle the result of the qr scanner activty
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful scan reaches the presenter. Cancelled scans and other request
            // codes are ignored.
            if (requestCode == 1020) {
                String qrCodeData = data.getStringExtra("QR_CODE");
                timber.log.Timber.d(qrCodeData);
                getPresenter().handleQrCode(qrCodeData);
            }
        }
    }

    /**
     * Created lazily on first use from workerType and itemId, so it must not run before onCreate
     * has read the extras. Later calls return the same instance held in the base class field.
     */
    protected WorkerSelectionPresenter getPresenter() {
        if (presenter == null)
            presenter = new WorkerSelectionPresenter(this, workerType, itemId);

        return (WorkerSelectionPresenter) presenter;
    }

    public void closeScreen() {
        finish();
    }

    public void onDataLoaded() {
        hideProgress();
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        // Once the connection is back, the offline alert is cleared and the whole list is loaded
        // again.
        getPresenter().loadItems();
    }

    @Override
    public void showItems(List<SelectableItem<UserEntity>> items) {
        // An empty result while a search is typed only clears the rows and keeps the list visible.
        // With no search text, the whole list is replaced by the empty message.
        if (items == null || items.isEmpty()) {
            if (hasSearchText()) {
                if (adapter != null) {
                    adapter.setItems(new ArrayList<>());
                    adapter.notifyDataSetChanged();
                }
            } else {
                listContainer.setVisibility(View.GONE);
                emptyList.setVisibility(View.VISIBLE);
            }
        } else {
            // A new adapter is built for every non-empty result, so a rebuild after a QR scan
            // shows the presenter's current selection state.
            adapter = new FilterListAdapter<>(items, new OnItemClickListener<SelectableItem<UserEntity>>() {
                @Override
                public void onItemClick(SelectableItem<UserEntity> itemClicked) {
                    updateSelectionText();
                }

                @Override
                public void onItemLongClick(SelectableItem<UserEntity> item) {
                }

                @Override
                public void onInfoClick(SelectableItem<UserEntity> item) {
                    // The info action opens the worker's details, identified by the sasi number.
                    openWorkerInfo(item.getItem().getSasiNumber());
                }
            }, getSelectionMode());
            recyclerView.setAdapter(adapter);
            updateSelectionText();
        }
    }

    private void updateSelectionText() {
        List<UserEntity> selected = getPresenter().getSelectedItems();
        if (selected.size() > 0) {
            // For example, three selected workers give "3 " followed by the selected label.
            selectionTv.setText((selected.size() + " " + getString(R.string.WORKER_SELECTION_SELECTED)));
        } else {
            selectionTv.setText(getString(R.string.WORKER_SELECTION_NONE_SELECTED));
        }
    }

    private void openWorkerInfo(Long sasi) {
        Intent i = new Intent(this, WorkerInfoActivity.class);
        i.putExtra("workerId", sasi);
        startActivity(i);
    }
}
