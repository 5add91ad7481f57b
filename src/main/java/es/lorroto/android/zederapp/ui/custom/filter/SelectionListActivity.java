package es.lorroto.android.zederapp.ui.custom.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import es.lorroto.android.zederapp.ui.instructions.editor.workers.WorkerType;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Activity to provide filtering capabilities to a list view
 * Enables sorting by different fields and searching via TextBox
 */

public abstract class SelectionListActivity<T> extends BaseToolbarActivity<SelectionListPresenter> implements SelectionListPresenter.SelectionListView<T> {

    @BindView(R.id.search_et)
    EditText searchEt;

    @BindView(R.id.selection_tv)
    protected TextView selectionTv;

    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerView;

    protected FilterListAdapter<SelectableItem<T>> adapter;

    /**
     * Preselected items travel as Gson JSON under "EXTRA_PRESELECTED_ITEMS_JSON", so the receiving
     * side must decode them with a matching type.
     */
    public static Intent createIntent(Activity parent, Class clazz, List<?> preselected, boolean singleSelect, String itemId, WorkerType wt) {
        Intent intent = new Intent(parent, clazz);
        intent.putExtra("EXTRA_PRESELECTED_ITEMS_JSON", (new Gson()).toJson(preselected));
        intent.putExtra("singleSelect", singleSelect);
        intent.putExtra("itemId", itemId);
        intent.putExtra("workerType", wt);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Every subclass layout must contain selection_list_container; the filter layout is added
     * inside it, and then the views are set up.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        ViewGroup viewGroup = findViewById(R.id.selection_list_container);
        if (viewGroup != null) {
            getLayoutInflater().inflate(R.layout.select_filter_list, viewGroup, true);
            // Configure filter fields
            this.setupViews();
        } else {
            // Fails fast if the container is missing, because the filter views and their bindings
            // could not exist without it.
            throw new RuntimeException("Layout must have a R.id.selection_list_container ViewGroup");
        }
    }

    /**
     * Runs during setContentView, so the abstract getItems, getSelectionMode and getPresenter of
     * the subclass must already work at that point.
     */
    protected void setupViews() {
        ButterKnife.bind(this);

        if (getSelectionMode() != FilterListAdapter.SelectionMode.MULTIPLE){
            // The selection counter is only shown in MULTIPLE mode.
            selectionTv.setVisibility(View.GONE);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) SelectionListActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false lets the touch still reach the list, so it scrolls and clicks
                // normally after the keyboard is hidden.
                return false;
            }
        });


        // Create the filter
        RxTextView.textChangeEvents(searchEt)
                .skip(1L)
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextViewTextChangeEvent>() {
                    @Override
                    public void accept(TextViewTextChangeEvent onTextChangeEvent) throws Exception {
                        // Each text change hands the current search text to the presenter's
                        // filter.
                        getPresenter().filter(onTextChangeEvent.text().toString());
                    }
                });

        // From here we can access the abstract fields/methods of the child class
        getPresenter().setPreselected(getItems());
        // Configure fields after having the presenter bounded
        getPresenter().configureFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selection_list, menu);
        // In NONE mode there is nothing to confirm, so the confirm action is hidden.
        if (getSelectionMode() == FilterListAdapter.SelectionMode.NONE){
            menu.findItem(R.id.action_confirm_selection).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                showSortDialog();
                break;
            case R.id.action_confirm_selection:
                confirmSelection();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected void showSortDialog() {
        FragmentManager fm = getSupportFragmentManager();
        SortOptionsDialogFragment fragment = SortOptionsDialogFragment.newInstance(
                getPresenter().getSortableFields(),
                getPresenter().getSortField(),
                getPresenter().isSortAscending(),
                new SortListener() {
                    @Override
                    public void onSortChanged(String field, boolean ascending) {
                        // Sorting an empty list only shows a warning and leaves the sort field
                        // unchanged.
                        if (getPresenter().getItemCount() > 0) {
                            getPresenter().setSortField(field, ascending);
                        } else {
                            showSnackbar(getString(R.string.LISTS_SORT_EMPTY_WARNING));
                        }
                    }
                });

        fragment.show(fm, SortOptionsDialogFragment.TAG);
    }

    /**
     * Overrides setComparator from SelectionListView interface
     * We set the comparator in FilterListAdapter
     */
    @Override
    public void setComparator(Comparator<SelectableItem<T>> comparator) {
        // adapter must be assigned before the presenter sets a comparator.
        adapter.sortItems(comparator);
    }

    /**
     * Returns the selected items as Gson JSON under "SELECTED_ITEMS" with RESULT_OK; an empty
     * selection gives "[]".
     */
    private void confirmSelection() {
        List<T> selectedItems = getPresenter().getSelectedItems();
        Intent returnIntent = new Intent();
        Gson gson = new Gson();
        String jsonData = gson.toJson(selectedItems);
        returnIntent.putExtra("SELECTED_ITEMS", jsonData);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public boolean hasSearchText() {
        // Whitespace counts as search text.
        return searchEt.getText().toString().length() > 0;
    }

    protected abstract SelectionListPresenter getPresenter();

    public interface SortListener {

        void onSortChanged(String field, boolean ascending);
    }

    protected abstract FilterListAdapter.SelectionMode getSelectionMode();

    protected abstract List<T> getItems();

}
