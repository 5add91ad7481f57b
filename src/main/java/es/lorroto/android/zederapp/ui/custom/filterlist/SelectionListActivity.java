/*
 * Hosts a searchable, selectable list inside any subclass layout that contains the
 * selection_list_container view group, and returns the chosen items as JSON. setContentView
 * injects the shared list layout, then initViews wires the views, adapter, search box and
 * presenter. Search text reaches the presenter after a short debounce, and row toggles update the
 * selection count. The confirm menu action serializes the presenter's selected items into the
 * result intent and finishes.
 */
package es.lorroto.android.zederapp.ui.custom.filterlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.ui.base.BaseToolbarActivity;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class SelectionListActivity<T> extends BaseToolbarActivity<SelectionListPresenter> implements SelectionListPresenter.SelectionView<T> {

    @BindView(R.id.search_et) EditText searchEt;
    @BindView(R.id.selection_tv) TextView selectionTv;
    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    private SelectionAdapter adapter;

    boolean singleSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Subclasses must pass a layout holding R.id.selection_list_container; otherwise a
     * RuntimeException is thrown before any view is bound.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup mainLayout = findViewById(R.id.selection_list_container);
        if(mainLayout == null){
            throw new RuntimeException("Layout must have a R.id.selection_list_container ViewGroup");
        }
        getLayoutInflater().inflate(R.layout.select_filter_list, mainLayout, true);

        // Runs here rather than in onCreate because the bound views exist only after the shared
        // layout is inflated.
        initViews();
    }


    protected void initViews() {
        // Binding needs search_et, selection_tv and recyclerview to be present in the inflated
        // layout.
        ButterKnife.bind(this);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // A missing extra leaves singleSelect false. It must be read before the adapter is built,
        // because the adapter keeps the value.
        if(getIntent().hasExtra("singleSelect")){
            singleSelect = getIntent().getBooleanExtra("singleSelect", false);
        }
        adapter = new SelectionAdapter(new ArrayList(), new SelectionAdapter.OnItemActionListener() {
            @Override
            public void onItemToggled(SelectableItem item) {
                updateSelectionText();
            }

            @Override
            public void onInfoClicked(Long sasi) {
                openWorker(sasi);
            }
        }, singleSelect);
        recyclerView.setAdapter(adapter);
        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // handle clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        // skip drops the event RxTextView emits with the current text on subscription, and
        // debounce waits 100 ms after the last change. debounce delivers on a background
        // scheduler, hence observeOn before calling the presenter.
        com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(searchEt)
                .skip(1L)
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent>() {
                    @Override
                    public void accept(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent textChangeEvent) {
                        getPresenter().search(textChangeEvent.text().toString());
                    }
                });


        // Preselection must be set before loading, since the presenter applies it when the load
        // succeeds.
        getPresenter().setPreselected(getItems());

        // Search fields are set here, before any search text can arrive.
        getPresenter().configureFields();
        String typeId = null;
        String locationId = null;
        if(getIntent().hasExtra("typeId")){
            typeId = getIntent().getStringExtra("typeId");
        }
        if(getIntent().hasExtra("locationId")){
            locationId = getIntent().getStringExtra("locationId");
        }
        // typeId wins when both extras are present; with neither, the presenter loads by a null
        // location.
        getPresenter().loadByTypeOrLocation(typeId, locationId);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selection_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_confirm_selection:
                returnSelection();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The result holds a Gson JSON array of the unwrapped selected items under SELECTED_ITEMS.
     */
    private void returnSelection() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SELECTED_ITEMS", new Gson().toJson(getPresenter().getSelectedItems()));
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    protected abstract List<T> getItems();

    protected abstract SelectionListPresenter getPresenter();

    /**
     * Counts across the presenter's full item list, not just the filtered rows on screen.
     */
    private void updateSelectionText() {
        int selectedCount = getPresenter().getSelectedItems().size();
        if(selectedCount > 0){
            selectionTv.setText(selectedCount + " selected");
        }else {
            selectionTv.setText("none selected");
        }
    }

    private void openWorker(Long workerSASI) {
        Intent intent = new Intent(this, WorkerInfoActivity.class);
        // The row's number is sent as the workerId extra, as a Long.
        intent.putExtra("workerId", workerSASI);
        startActivity(intent);
    }

}
