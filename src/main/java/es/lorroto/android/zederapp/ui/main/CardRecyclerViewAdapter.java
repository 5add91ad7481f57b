/*
 * Shows a list of start messages as welcome cards in a RecyclerView. Each card is inflated from
 * the welcome_card layout, given the parent's measured width as its minimum width, and filled with
 * one message's title and text. There is a single view type, so the framework callbacks simply
 * forward to the public create and bind helpers.
 */
package es.lorroto.android.zederapp.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.user.StartMessageEntity;

import java.util.List;

public class CardRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so it must not be null; its size sets the card count.
     */
    private List<StartMessageEntity> items;

    private final LayoutInflater inflater;

    CardRecyclerViewAdapter(Context context, List<StartMessageEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCardViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindCardViewHolder((ViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.welcome_card, parent, false);
        // In MainActivity's horizontal list this makes each card at least as wide as the list. If
        // the parent has not been measured yet, the width is 0 and no minimum applies.
        view.setMinimumWidth(parent.getMeasuredWidth());
        return new ViewHolder(view);
    }

    public void bindCardViewHolder(ViewHolder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.text.setText(items.get(position).getText());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.welcome_card_title)
        TextView title;

        @BindView(R.id.welcome_card_text)
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
