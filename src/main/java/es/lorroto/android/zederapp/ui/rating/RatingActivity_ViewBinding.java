/*
 * Binds the rating screen's question list and Done button from the inflated layout, and clears
 * both on unbind.
 */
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

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.ratingRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rating_recycler, "field 'ratingRecycler'", RecyclerView.class);
    target.ratingDone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rating_done, "field 'ratingDone'", Button.class);
  }

  @Override
  public void unbind() {
    RatingActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingRecycler = null;
    target.ratingDone = null;
  }
}
