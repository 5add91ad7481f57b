/*
 * Looks up HeaderView's background, logo, mask and version views in the inflated source, casts
 * each to its field type and stores it on the view. unbind clears them again.
 */
package es.lorroto.android.zederapp.ui.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class HeaderView_ViewBinding implements Unbinder {
  private HeaderView target;

  public HeaderView_ViewBinding(HeaderView target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks one of these ids or holds another view type
    // throws, with the field named in the message.
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.custom_header_bg_image, "field 'bgImageView'", ImageView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.custom_header_custom_logo, "field 'logoImageView'", ImageView.class);
    target.darkenView = Utils.findRequiredViewAsType(source, R.id.custom_header_darken, "field 'darkenView'", ImageView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.custom_header_version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderView target = this.target;
    // A second unbind fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImageView = null;
    target.logoImageView = null;
    target.darkenView = null;
    target.version = null;
  }
}
