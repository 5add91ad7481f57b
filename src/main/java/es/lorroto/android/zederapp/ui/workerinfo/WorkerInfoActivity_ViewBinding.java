/*
 * Binds WorkerInfoActivity's scrollLayout to the required view of that id as a LinearLayout.
 * unbind clears it once, and a second unbind throws IllegalStateException because the target is
 * already null.
 */
package es.lorroto.android.zederapp.ui.workerinfo;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class WorkerInfoActivity_ViewBinding implements Unbinder {
  private WorkerInfoActivity target;

  public WorkerInfoActivity_ViewBinding(WorkerInfoActivity target, View source) {
    this.target = target;

    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.data_review_scrollview_linearlayout, "field 'scrollLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorkerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollLayout = null;
  }
}
