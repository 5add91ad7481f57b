/*
 * Lists the user's instructions with pull-to-refresh, built on the shared selection-list screen
 * with one InstructionListPresenter created on first use. On each resume and on reconnection it
 * reloads the list and asks the presenter whether the user may create instructions. The add button
 * is shown, and leads to InstructionEditorActivity, only when the presenter calls
 * showCreateInstruction. Tapping a row opens InstructionViewerActivity with the instruction's id
 * and editable flag.
 */
package es.lorroto.android.zederapp.ui.instructions;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.ui.custom.filter.FilterListAdapter;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListPresenter;
import es.lorroto.android.zederapp.ui.instructions.editor.InstructionEditorActivity;
import es.lorroto.android.zederapp.ui.instructions.viewer.InstructionViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class InstructionsListActivity extends SelectionListActivity<InstructionEntity> implements InstructionListPresenter.InstructionListView {

    @BindView(R.id.instruction_swipe_layout)
    SwipeRefreshLayout instructionSwipe;

    @BindView(R.id.instruction_no_data_textview)
    TextView noDataTextView;

    /**
     * Made visible and wired only in showCreateInstruction; nothing in this class hides it again.
     */
    @BindView(R.id.instruction_floating_add)
    FloatingActionButton addActionButton;

    InstructionListPresenter presenter;

    @Override
    protected SelectionListPresenter getPresenter() {
        return getInstructionListPresenter();
    }

    @Override
    protected FilterListAdapter.SelectionMode getSelectionMode() {
        return FilterListAdapter.SelectionMode.NONE;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction_list);
        setTitle(getString(R.string.USER_INSTRUCTIONS_TITLE));
        // Fields are configured once per creation, and loading is left to onResume.
        getInstructionListPresenter().configureFields();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list and the create permission are both checked again each time the activity comes
        // to the front.
        getInstructionListPresenter().loadItems();
        getInstructionListPresenter().checkCreatePermission();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        instructionSwipe.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.newBlue),
                ContextCompat.getColor(this, R.color.newBlueDarkGray),
                ContextCompat.getColor(this, R.color.newBlueLightGray));
        // A swipe reloads the list without checking the create permission again.
        instructionSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInstructionListPresenter().loadItems();
            }
        });
    }

    @Override
    protected List<InstructionEntity> getItems() {
        return null;
    }

    /**
     * Created on first use, so the base class and the lifecycle methods share one instance.
     */
    protected InstructionListPresenter getInstructionListPresenter() {
        if(presenter == null){
            presenter = new InstructionListPresenter(this);
        }
        return presenter;
    }

    private void openInstruction(InstructionEntity item) {
        Intent intent = new Intent(this, InstructionViewerActivity.class);
        intent.putExtra("instructionID", item.getId());
        // The viewer receives both the id and whether this item may be edited.
        intent.putExtra("isEditable", item.isEditable());
        startActivity(intent);
    }

    public void hideRefreshing() {
        if (instructionSwipe != null && instructionSwipe.isRefreshing()) {
            instructionSwipe.setRefreshing(false);
        }
    }

    @Override
    public void showCreateInstruction() {
        // Each call replaces the previous click listener, so repeated permission checks do not
        // stack listeners.
        addActionButton.setVisibility(View.VISIBLE);
        addActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the editor opens without an instruction id.
                Intent intent = new Intent(InstructionsListActivity.this, InstructionEditorActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showOfflineMessage() {
        // Unlike the inbox screen, the layout stays in place; only the adapter's items are
        // cleared.
        super.showOfflineMessage();
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public void onReconnected() {
        hidePersistentAlert();
        // Reloads and repeats the permission check, just as onResume does, without touching the
        // layout.
        getInstructionListPresenter().loadItems();
        getInstructionListPresenter().checkCreatePermission();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Stops a running swipe spinner whenever the base class hides its progress indicator.
        hideRefreshing();
    }

    @Override
    public void showItems(List<SelectableItem<InstructionEntity>> items) {
        // A non-empty result builds a new adapter. An empty result while searching empties the
        // current list but keeps it visible; otherwise the no-data label replaces the list.
        if (!items.isEmpty()) {
            adapter = new FilterListAdapter<SelectableItem<InstructionEntity>>(
                    items,
                    new OnItemClickListener<SelectableItem<InstructionEntity>>() {
                        @Override
                        public void onItemClick(SelectableItem<InstructionEntity> item) {
                             openInstruction(item.getItem());
                        }

                        @Override
                        public void onItemLongClick(SelectableItem<InstructionEntity> item) {}
                    },
                    getSelectionMode()
            );
            recyclerView.setAdapter(adapter);
            instructionSwipe.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
        } else {
            if (hasSearchText()) {
                if (adapter != null) {
                    adapter.setItems(new ArrayList<SelectableItem<InstructionEntity>>());
                    adapter.notifyDataSetChanged();
                }
            }else{
                instructionSwipe.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
