package es.lorroto.android.zederapp.ui.custom.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows SelectableItem rows, applies the selection mode on click and sorts its list in place.
 */
public class FilterListAdapter<T extends SelectableItem> extends RecyclerView.Adapter {

    public enum SelectionMode {NONE, SINGLE, MULTIPLE}

    private List<T> items;
    private Comparator<T> comparator;
    private OnItemClickListener<T> listener;
    private SelectionMode mode;

    public FilterListAdapter(List<T> items,
                             OnItemClickListener<T> itemClickListener,
                             SelectionMode mode) {
        // The list is kept as given, so sorting and clear change the caller's list too.
        this.items = items;
        this.listener = itemClickListener;
        this.mode = mode;
        // sort items by default
        sortItems(null);
    }

    /**
     * Does not call notifyDataSetChanged; callers must do it after replacing the list.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * A null comparator keeps the current order but still refreshes the list.
     */
    public void sortItems(Comparator<T> comparator) {
        this.comparator = comparator;
        if (comparator != null) {
            Collections.sort(this.items, this.comparator);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemViewFactory.getItemViewType(this.items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder)holder, position);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        BaseItemView view = ItemViewFactory.createItemView(context, viewType);
        return new ItemViewHolder(view);
    }

    public void bindViewHolder(final ItemViewHolder holder, final int position) {
        final T selectableItem = this.items.get(position);
        if (selectableItem != null) {
            // Holders are not recycled, because each bind installs a new click listener that
            // captures this position.
            holder.setIsRecyclable(false);
            holder.baseView.setClickable(true);
            holder.baseView.setFocusable(true);
            holder.baseView.setFocusableInTouchMode(true);

            holder.baseView.setData(selectableItem);
            holder.baseView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                    // Every selected item is unselected before the clicked one toggles, so
                    // clicking an already selected item leaves it selected.
                    if (mode == SelectionMode.SINGLE) {
                        for (SelectableItem otherItem : items) {
                            if (otherItem.isSelected()) {
                                otherItem.toggle();
                            }
                        }
                        items.get(position).toggle();
                        notifyDataSetChanged();
                    } else if (mode == SelectionMode.MULTIPLE) {
                        items.get(position).toggle();
                        notifyDataSetChanged();
                    }

                    // The listener is called after the selection has changed, in every mode,
                    // including NONE.
                    if (listener != null) {
                        listener.onItemClick(selectableItem);
                    }
                }

                @Override
                public void onItemLongClick(Object item) {
                    if (listener != null) {
                        listener.onItemLongClick(selectableItem);
                    }
                }

                @Override
                public void onInfoClick(Object item) {
                    if (listener != null) {
                        listener.onInfoClick(selectableItem);
                    }
                }
            });

            holder.baseView.setSelected(selectableItem.isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Empties the shared list in place.
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        BaseItemView baseView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            baseView = (BaseItemView) itemView;
        }
    }
}
