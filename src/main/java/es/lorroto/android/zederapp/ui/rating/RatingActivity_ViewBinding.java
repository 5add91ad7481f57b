package es.lorroto.android.zederapp.ui.rating;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import ch.zeder.app.R;

public class RatingActivity_ViewBinding implements Unbinder {
  private RatingActivity target;

  public RatingActivity_ViewBinding(RatingActivity target, View source) {
    this.target = target;

    target.ratingRecycler = butterknife.a.b_2.a(source, R.id.rating_recycler, "field 'ratingRecycler'", RecyclerView.class);
    target.ratingDone = butterknife.a.b_2.a(source, R.id.rating_done, "field 'ratingDone'", Button.class);
  }
}
