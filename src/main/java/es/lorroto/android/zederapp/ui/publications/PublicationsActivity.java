/*
 * Lists publications, optionally in multi-selection mode chosen by the "selectionMode" intent
 * extra. Each onResume and each swipe-to-refresh asks the lazily created presenter to load items.
 * Results come back through showItems, and hideProgress also stops the refresh spinner. showItems
 * builds a fresh adapter whose click handler opens the publication URL when selection is off.
 * getItems parses preselected items from a JSON intent extra.
 */
package es.lorroto.android.zederapp.ui.publications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ch.zeder.app.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.ui.custom.filter.FilterListAdapter;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PublicationsActivity extends SelectionListActivity<PublicationDocumentEntity> implements PublicationsPresenter.PublicationsView {

    PublicationsPresenter presenter;

    @BindView(R.id.publications_swipe_layout)
    SwipeRefreshLayout publicationsSwipe;

    @BindView(R.id.publications_no_data_textview)
    TextView noDataTextView;

    private boolean selectionMode;

    @Override
    protected FilterListAdapter.SelectionMode getSelectionMode() {
        // NONE unless the selectionMode flag is true, in which case MULTIPLE.
        return !selectionMode ? FilterListAdapter.SelectionMode.NONE : FilterListAdapter.SelectionMode.MULTIPLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publications);
        setTitle(getString(R.string.USER_INSTRUCTION_PUBLICATION_LIST_TITLE));

        // Without the extra, selectionMode keeps its default of false.
        if(getIntent().hasExtra("selectionMode")) {
            selectionMode = getIntent().getBooleanExtra("selectionMode", false);
        }

        setupSwipeRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows progress and clears any leftover swipe spinner before starting a fresh load.
        showProgress();
        stopRefreshing();
        getPresenter().loadItems();
    }

    protected void setupSwipeRefresh() {
        // The spinner cycles through three brand colors.
        publicationsSwipe.setColorSchemeColors(ContextCompat.getColor(this, R.color.newBlue), ContextCompat.getColor(this, R.color.newBlueDarkGray),
                ContextCompat.getColor(this, R.color.newBlueLightGray));
        publicationsSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().loadItems();
            }
        });
    }

    @Override
    protected List<PublicationDocumentEntity> getItems() {
        // Starts as an empty list, so a parse failure returns an empty list instead of failing.
        List<PublicationDocumentEntity> preselectedItems = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // Builds the List<PublicationDocumentEntity> type, so Gson creates entity objects
            // rather than generic maps.
            Type jsonType = TypeToken.getParameterized(List.class, PublicationDocumentEntity.class).getType();
            preselectedItems = gson.fromJson(getIntent().getStringExtra("EXTRA_PRESELECTED_ITEMS_JSON"), jsonType);
        } catch (Exception error) {
            // Any parse error is only logged; the method still returns a list.
            timber.log.Timber.e(error);
        }
        return preselectedItems;
    }

    public void stopRefreshing() {
        // Guards against the swipe layout field being unset.
        if(publicationsSwipe != null) {
            if ( publicationsSwipe.isRefreshing()) {
                publicationsSwipe.setRefreshing(false);
            }
        }
    }

    /**
     * Created on first use so every getter shares one instance.
     */
    public PublicationsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PublicationsPresenter(this);
        }
        return presenter;
    }


    @Override
    public void showOfflineMessage() {
        super.showOfflineMessage();
        // Replaces the content with a full-screen error layout until onReconnected restores it.
        setContentLayout(R.layout.full_screen_error_layout);
    }

    @Override
    public void onReconnected() {
        // Restores the list layout and this screen's layout and title, then reloads, since
        // showOfflineMessage replaced the content.
        setContentLayout(R.layout.select_filter_list);
        setContentView(R.layout.activity_publications);
        setTitle(getString(R.string.USER_INSTRUCTION_PUBLICATION_LIST_TITLE));
        getPresenter().loadItems();
    }

    @Override
    public void showItems(List<SelectableItem<PublicationDocumentEntity>> publications) {
        if (!publications.isEmpty()) {
            // A new adapter is created on every non-empty load, using the selection mode that
            // applies at that moment.
            adapter = new FilterListAdapter<SelectableItem<PublicationDocumentEntity>>(publications, new OnItemClickListener<SelectableItem<PublicationDocumentEntity>>() {
                @Override
                public void onItemClick(SelectableItem<PublicationDocumentEntity> item) {
                    // In selection mode, clicks open nothing here.
                    if(getSelectionMode().equals(FilterListAdapter.SelectionMode.NONE)) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getItem().getUrl()));
                        // The activity is started through App.instance instead of this activity,
                        // and this flag lets a non-activity context start it.
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.instance.startActivity(browserIntent);
                    }
                }

                @Override
                public void onItemLongClick(SelectableItem<PublicationDocumentEntity> item) {

                }
            }, getSelectionMode());
            recyclerView.setAdapter(adapter);
            publicationsSwipe.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
            // The selected-count text is refreshed only in selection mode.
            if(selectionMode) updateSelectionText();
        } else {
            // An empty result while searching clears the existing list but keeps it visible. An
            // empty result without search text hides the list and shows the no-data message.
            if (hasSearchText()) {
                if (adapter != null) {
                    adapter.setItems(new ArrayList<SelectableItem<PublicationDocumentEntity>>());
                    adapter.notifyDataSetChanged();
                }
            } else {
                publicationsSwipe.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideProgress() {
        // Stops the swipe spinner too, so a pull-to-refresh ends when loading finishes.
        super.hideProgress();
        stopRefreshing();
    }

    private void updateSelectionText() {
        // For example, 3 selected items show "3 " followed by the selected-label string; zero
        // shows the none-selected string.
        int numSelected = getPresenter().getSelectedItems().size();
        String selectedText;
        if(numSelected > 0) {
            selectedText = numSelected + " " + getString(R.string.WORKER_SELECTION_SELECTED);
            selectionTv.setText(selectedText);
        } else {
            selectionTv.setText(getString(R.string.WORKER_SELECTION_NONE_SELECTED));
        }
    }
}
