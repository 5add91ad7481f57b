package es.lorroto.android.zederapp.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import ch.zeder.app.R;

public class CardRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CardRecyclerViewAdapter.ViewHolder holder;

    public CardRecyclerViewAdapter$ViewHolder_ViewBinding(CardRecyclerViewAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.title = b_2.a(source, R.id.welcome_card_title, "field 'title'", TextView.class);
        holder.text = b_2.a(source, R.id.welcome_card_text, "field 'text'", TextView.class);
    }
}
