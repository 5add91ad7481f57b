/*
 * Binds the header, instructor name and action layout of WorkerOfflineConfirmationActivity to the
 * required views of their ids, each cast to the field's type, so a missing view fails at bind
 * time. unbind drops the target and then nulls the three fields.
 */
package es.lorroto.android.zederapp.ui.workerofflineconfirmation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class WorkerOfflineConfirmationActivity_ViewBinding implements Unbinder {
  private WorkerOfflineConfirmationActivity target;

  public WorkerOfflineConfirmationActivity_ViewBinding(WorkerOfflineConfirmationActivity target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.worker_offline_confirmation_header, "field 'header'", TextView.class);
    target.instructorName = Utils.findRequiredViewAsType(source, R.id.worker_offline_confirmation_instructor_name, "field 'instructorName'", TextView.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.worker_offline_confirmation_action_layout, "field 'actionLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    WorkerOfflineConfirmationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind hits the check above and throws.
    this.target = null;

    target.header = null;
    target.instructorName = null;
    target.actionLayout = null;
  }
}
