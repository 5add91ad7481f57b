/*
 * Connects DataReviewActivity's view fields to views found by id under a given root view, and
 * clears them again. The constructor looks up all eight views, each required and of the declared
 * type, and keeps the activity. unbind nulls the same fields and the kept activity, so a second
 * unbind throws IllegalStateException.
 */
package es.lorroto.android.zederapp.ui.datareview;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class DataReviewActivity_ViewBinding implements Unbinder {
  private DataReviewActivity target;

  public DataReviewActivity_ViewBinding(DataReviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so the
    // layout must contain every one of these ids.
    target.acceptanceTextTv = Utils.findRequiredViewAsType(source, R.id.data_review_acceptance_text, "field 'acceptanceTextTv'", TextView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.data_review_scrollview_linearlayout, "field 'scrollLayout'", LinearLayout.class);
    target.doneButtonLayout = Utils.findRequiredViewAsType(source, R.id.data_review_done_button_container, "field 'doneButtonLayout'", LinearLayout.class);
    target.dataReviewContainer = Utils.findRequiredViewAsType(source, R.id.data_review_container, "field 'dataReviewContainer'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.data_review_main_container, "field 'mainContainer'", RelativeLayout.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.data_review_accept_button, "field 'acceptButton'", Button.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.data_review_cancel_button, "field 'cancelButton'", Button.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.data_review_done_button, "field 'doneButton'", Button.class);
  }

  @Override
  public void unbind() {
    DataReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, so any later unbind hits the check above.
    this.target = null;

    target.acceptanceTextTv = null;
    target.scrollLayout = null;
    target.doneButtonLayout = null;
    target.dataReviewContainer = null;
    target.mainContainer = null;
    target.acceptButton = null;
    target.cancelButton = null;
    target.doneButton = null;
  }
}
