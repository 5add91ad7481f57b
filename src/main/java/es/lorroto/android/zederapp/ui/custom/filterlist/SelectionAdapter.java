/*
 * Shows SelectableItem wrappers around user entities as rows with a name, a number and a check
 * mark, and reports taps to an OnItemActionListener. Tapping a row flips its selection, then
 * redraws every row; in single-select mode it clears all other selections first. The info button
 * passes the row's number to the listener. Items must wrap a SimpleUserEntity or a UserEntity.
 */
package es.lorroto.android.zederapp.ui.custom.filterlist;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;

import java.util.List;

public class SelectionAdapter<T> extends RecyclerView.Adapter<SelectionAdapter.ItemViewHolder> {


    private final OnItemActionListener listener;
    /**
     * Toggles made through the adapter change the wrapper objects in this list in place.
     */
    private List<SelectableItem<T>> items;
    private boolean singleSelect;

    public interface OnItemActionListener{
        void onItemToggled(SelectableItem selectableUserItem);
        void onInfoClicked(Long sasi);
    }

    public SelectionAdapter(List<SelectableItem<T>> items, OnItemActionListener listener, boolean singleSelect){
        this.items = items;
        this.listener = listener;
        this.singleSelect = singleSelect;
    }

    @Override
    public SelectionAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.worker_list_item, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final SelectableItem item = items.get(position);
        if(item != null){
            SimpleUserEntity user;
            try {
                // Tries the wrapped value as a SimpleUserEntity first. A ClassCastException falls
                // back to wrapping a UserEntity, and any other type throws from the second cast.
                user = (SimpleUserEntity) item.castTo(item.getItem(), SimpleUserEntity.class);
            }catch (ClassCastException e){
               user = new SimpleUserEntity((UserEntity) item.castTo(item.getItem(), UserEntity.class));
            }
            holder.nameText.setText(user.getFullName());
            holder.sasiText.setText(String.valueOf(user.getSasiNumber()));

            // INVISIBLE keeps the icon's space, so the row text does not shift when the selection
            // changes.
            if(item.isSelected()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every selected item before the toggle leaves at most one item
                    // selected.
                    if(singleSelect){
                        for(SelectableItem selectableItem : items){
                            if(selectableItem.isSelected()){
                                selectableItem.toggle();
                            }
                        }
                    }
                    // position and item are captured at bind time. notifyDataSetChanged rebinds
                    // all rows after each tap, which refreshes the captured values and every check
                    // icon, since other rows may have been cleared.
                    items.get(position).toggle();
                    if(listener != null) {
                        listener.onItemToggled(item);
                    }
                    notifyDataSetChanged();
                }
            });

            // An effectively final copy for the click listener, since user is assigned in both the
            // try and the catch.
            final SimpleUserEntity finalUser = user;
            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInfoClicked(finalUser.getSasiNumber());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView infoButton;
        TextView nameText;
        TextView sasiText;
        AppCompatImageView checkIcon;
        RelativeLayout container;

        /**
         * Looks up each row view once per holder, so binding does not search the layout again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            infoButton = itemView.findViewById(R.id.worker_item_info);
            checkIcon = itemView.findViewById(R.id.worker_item_check);
            sasiText = itemView.findViewById(R.id.worker_item_sasi);
            nameText = itemView.findViewById(R.id.worker_item_name);
            container = itemView.findViewById(R.id.worker_item_container);
        }
    }

}
