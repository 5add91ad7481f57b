/*
 * Binds DebugActivity's spinner field to the view with the debug spinner id and fails if that view
 * is absent or not a Spinner. unbind clears the field, and a second unbind throws
 * IllegalStateException because the target is nulled first.
 */
package es.lorroto.android.zederapp.ui.debug;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    target.buildConfigSpinner = Utils.findRequiredViewAsType(source, R.id.debug_build_config_spinner, "field 'buildConfigSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    DebugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buildConfigSpinner = null;
  }
}
