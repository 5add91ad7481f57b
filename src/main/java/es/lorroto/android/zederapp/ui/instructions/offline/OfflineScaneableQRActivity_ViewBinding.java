/*
 * Binds the six view fields of the offline QR activity from its layout when ButterKnife.bind is
 * called on it, and clears them again in unbind. Each lookup fails with an error naming the
 * missing field, so every id must exist in the layout.
 */
package es.lorroto.android.zederapp.ui.instructions.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class OfflineScaneableQRActivity_ViewBinding implements Unbinder {
  private OfflineScaneableQRActivity target;

  public OfflineScaneableQRActivity_ViewBinding(OfflineScaneableQRActivity target, View source) {
    this.target = target;

    target.instructionTitle = Utils.findRequiredViewAsType(source, R.id.offline_scaneable_header, "field 'instructionTitle'", TextView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.offline_scaneable_warning_tv, "field 'hintText'", TextView.class);
    target.noWorkers = Utils.findRequiredViewAsType(source, R.id.offline_scaneable_no_workers, "field 'noWorkers'", TextView.class);
    target.qr = Utils.findRequiredViewAsType(source, R.id.offline_scaneable_qr, "field 'qr'", ImageView.class);
    target.workerRecycler = Utils.findRequiredViewAsType(source, R.id.offline_scaneable_worker_list, "field 'workerRecycler'", RecyclerView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.offline_scaneable_confirm_btn, "field 'okBtn'", Button.class);
  }

  @Override
  public void unbind() {
    OfflineScaneableQRActivity target = this.target;
    // unbind may run once. A second call finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released with the layout instead of staying held by
    // the activity.
    target.instructionTitle = null;
    target.hintText = null;
    target.noWorkers = null;
    target.qr = null;
    target.workerRecycler = null;
    target.okBtn = null;
  }
}
