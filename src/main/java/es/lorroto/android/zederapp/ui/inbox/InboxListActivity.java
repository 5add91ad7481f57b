/*
 * Shows the user's inbox as a pull-to-refresh list on top of the shared selection-list screen. The
 * activity owns one InboxListPresenter, created on first use. It asks that presenter to configure
 * fields in onCreate and to load items on every resume, swipe and reconnection. The presenter
 * answers through the InboxListView callbacks, such as showItems, hideProgress, showOfflineMessage
 * and showRatingWarning. Tapping a row opens SingleMessageActivity with that message's id; rows
 * are not selectable because the selection mode is NONE.
 */
package es.lorroto.android.zederapp.ui.inbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.ui.custom.filter.FilterListAdapter;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListPresenter;
import es.lorroto.android.zederapp.ui.singlemessage.SingleMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class InboxListActivity extends SelectionListActivity<InboxMessageEntity> implements InboxListPresenter.InboxListView {

    /**
     * Shown in place of the list when a load returns no messages and no search text is entered.
     */
    @BindView(R.id.inbox_no_data_textview)
    TextView inboxNoDataTextView;
    @BindView(R.id.inbox_swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    InboxListPresenter presenter;

    /**
     * Built at most once per activity instance and never reset to null, so after the first warning
     * later showRatingWarning calls do nothing, even once the dialog has been dismissed.
     */
    AlertDialog ratingDialog;

    @Override
    protected SelectionListPresenter getPresenter() {
        return getInboxPresenter();
    }

    @Override
    protected FilterListAdapter.SelectionMode getSelectionMode() {
        return FilterListAdapter.SelectionMode.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_list);
        setTitle(getString(R.string.USER_MESSAGES_TITLE));
        // Fields are configured once per creation; loading is left to onResume so it also runs
        // when the user comes back from another screen.
        getInboxPresenter().configureFields();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the activity returns to the front, so the list reflects changes made
        // while another screen was open.
        getInboxPresenter().loadItems();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // The three colours the refresh spinner cycles through.
        swipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.newBlue),
                ContextCompat.getColor(this, R.color.newBlueDarkGray),
                ContextCompat.getColor(this, R.color.newBlueLightGray));
        // A swipe triggers the same load as onResume; the spinner is stopped later through
        // hideProgress and hideRefreshing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInboxPresenter().loadItems();
            }
        });
    }

    @Override
    protected List<InboxMessageEntity> getItems() {
        return null;
    }

    /**
     * Created on first use, so the base class, which calls getPresenter, and this activity's
     * lifecycle methods all share one instance.
     */
    protected InboxListPresenter getInboxPresenter() {
        if(presenter == null){
            presenter = new InboxListPresenter(this);
        }
        return presenter;
    }

    public void hideRefreshing() {
        // The null check covers calls made before the view binding has run.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showRatingWarning() {
        // The presenter may call this from its Rx success callback, so the dialog work is posted
        // to the UI thread. The outer check skips posting once a dialog exists, and the inner
        // check stops a second queued runnable from building another dialog.
        if(ratingDialog == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is not cancelable, so only the OK button closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(InboxListActivity.this)
                            .setTitle(getString(R.string.USER_MESSAGES_RATING_WARNING))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.GLOBAL_OK), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    if (ratingDialog == null) {
                        ratingDialog = builder.create();
                    }
                    // Prevents the same dialog from being shown twice while it is still open.
                    if (!ratingDialog.isShowing()) {
                        ratingDialog.show();
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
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
        // Replaces the content with the full-screen error layout and empties the adapter, so old
        // messages do not remain behind the error.
        setContentLayout(R.layout.full_screen_error_layout);
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        // Restores the list layout and then the inbox layout and title, as in onCreate, before
        // reloading.
        setContentLayout(R.layout.select_filter_list);
        setContentView(R.layout.activity_inbox_list);
        setTitle(getString(R.string.USER_MESSAGES_TITLE));
        getInboxPresenter().loadItems();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Whenever the base class hides its progress indicator, a running swipe spinner is stopped
        // as well.
        hideRefreshing();
    }

    @Override
    public void showItems(List<SelectableItem<InboxMessageEntity>> items) {
        // A non-empty result replaces the whole adapter instead of updating the existing one.
        if (!items.isEmpty()) {
            adapter = new FilterListAdapter<SelectableItem<InboxMessageEntity>>(
                    items,
                    new OnItemClickListener<SelectableItem<InboxMessageEntity>>() {
                        @Override
                        public void onItemClick(SelectableItem<InboxMessageEntity> item) {
                             openMessage(item.getItem());
                        }

                        @Override
                        public void onItemLongClick(SelectableItem<InboxMessageEntity> item) {}
                    },
                    getSelectionMode()
            );
            recyclerView.setAdapter(adapter);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            inboxNoDataTextView.setVisibility(View.GONE);
        } else {
            // With search text, an empty result empties the current list but keeps it visible. For
            // example, a filter that matches nothing shows an empty list. Without search text, the
            // no-data label takes the list's place.
            if (hasSearchText()) {
                if (adapter != null) {
                    adapter.setItems(new ArrayList<SelectableItem<InboxMessageEntity>>());
                    adapter.notifyDataSetChanged();
                }
            }else{
                swipeRefreshLayout.setVisibility(View.GONE);
                inboxNoDataTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void openMessage(InboxMessageEntity item){
        // Only the message id is passed; the opened screen gets no other message data.
        Intent intent = new Intent(this, SingleMessageActivity.class);
        intent.putExtra("messageID", item.getId());
        startActivity(intent);
    }
}
