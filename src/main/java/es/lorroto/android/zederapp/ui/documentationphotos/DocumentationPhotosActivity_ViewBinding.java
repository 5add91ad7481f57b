/*
 * Binds the activity's three annotated fields to views found by id under a source view, failing
 * with a message that names the field when a view is missing or has the wrong type. unbind clears
 * those fields and the stored target. Calling unbind a second time throws IllegalStateException.
 */
package es.lorroto.android.zederapp.ui.documentationphotos;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class DocumentationPhotosActivity_ViewBinding implements Unbinder {
  private DocumentationPhotosActivity target;

  public DocumentationPhotosActivity_ViewBinding(DocumentationPhotosActivity target,
      View source) {
    this.target = target;

    target.documentationPhotosList = Utils.findRequiredViewAsType(source, R.id.documentation_photo_list_view, "field 'documentationPhotosList'", ListView.class);
    target.skipButton = Utils.findRequiredViewAsType(source, R.id.documentation_photo_skip_button, "field 'skipButton'", Button.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.documentation_photo_next_button, "field 'nextButton'", Button.class);
  }

  @Override
  public void unbind() {
    DocumentationPhotosActivity target = this.target;
    // The target is cleared before the fields, so any later unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentationPhotosList = null;
    target.skipButton = null;
    target.nextButton = null;
  }
}
