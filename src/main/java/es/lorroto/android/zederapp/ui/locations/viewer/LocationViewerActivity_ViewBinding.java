/*
 * Connects LocationViewerActivity's view fields to the views inside a given root view and later
 * disconnects them. The constructor looks up each field by its resource id. unbind sets every
 * field back to null and can run only once: a second call throws, because the target reference is
 * cleared first.
 */
package es.lorroto.android.zederapp.ui.locations.viewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class LocationViewerActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private LocationViewerActivity target;

  public LocationViewerActivity_ViewBinding(LocationViewerActivity target, View source) {
    this.target = target;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must hold all fourteen views. The activity's fields are
    // package-private, which lets this class assign them directly.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.location_viewer_date, "field 'dateTv'", TextView.class);
    target.customTv = Utils.findRequiredViewAsType(source, R.id.location_viewer_custom_text, "field 'customTv'", TextView.class);
    target.ownerTv = Utils.findRequiredViewAsType(source, R.id.location_viewer_owner, "field 'ownerTv'", TextView.class);
    target.workerRecycler = Utils.findRequiredViewAsType(source, R.id.location_viewer_worker_list, "field 'workerRecycler'", RecyclerView.class);
    target.noWorkers = Utils.findRequiredViewAsType(source, R.id.location_viewer_no_workers, "field 'noWorkers'", TextView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.action_button_container, "field 'buttonContainer'", LinearLayout.class);
    target.confirmationContainer = Utils.findRequiredViewAsType(source, R.id.location_viewer_footer_container, "field 'confirmationContainer'", LinearLayout.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionBtn'", Button.class);
    target.confirmedTextView = Utils.findRequiredViewAsType(source, R.id.confirmed_tv, "field 'confirmedTextView'", TextView.class);
    target.confirmedContainer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'confirmedContainer'", LinearLayout.class);
    target.dateConfirmed = Utils.findRequiredViewAsType(source, R.id.date_confirmed, "field 'dateConfirmed'", TextView.class);
    target.workersTitle = Utils.findRequiredViewAsType(source, R.id.location_viewer_worker_title, "field 'workersTitle'", TextView.class);
    target.copyButton = Utils.findRequiredViewAsType(source, R.id.location_viewer_copy_btn, "field 'copyButton'", Button.class);
    target.requestToBeAddedBtn = Utils.findRequiredViewAsType(source, R.id.location_viewer_request_btn, "field 'requestToBeAddedBtn'", Button.class);
  }

  @Override
  public void unbind() {
    LocationViewerActivity target = this.target;
    // Clearing the target before the fields is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTv = null;
    target.customTv = null;
    target.ownerTv = null;
    target.workerRecycler = null;
    target.noWorkers = null;
    target.buttonContainer = null;
    target.confirmationContainer = null;
    target.actionBtn = null;
    target.confirmedTextView = null;
    target.confirmedContainer = null;
    target.dateConfirmed = null;
    target.workersTitle = null;
    target.copyButton = null;
    target.requestToBeAddedBtn = null;
  }
}
