/*
 * Looks up the welcome card's title and text TextViews by id in the given view and assigns them to
 * the holder's fields, failing if either is missing or is not a TextView. unbind clears them
 * again.
 */
package es.lorroto.android.zederapp.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class CardRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CardRecyclerViewAdapter.ViewHolder holder;

    public CardRecyclerViewAdapter$ViewHolder_ViewBinding(CardRecyclerViewAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.title = Utils.findRequiredViewAsType(source, R.id.welcome_card_title, "field 'title'", TextView.class);
        holder.text = Utils.findRequiredViewAsType(source, R.id.welcome_card_text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        CardRecyclerViewAdapter.ViewHolder holder = this.holder;
        // A second unbind finds the holder reference already cleared and throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.title = null;
        holder.text = null;
    }
}
