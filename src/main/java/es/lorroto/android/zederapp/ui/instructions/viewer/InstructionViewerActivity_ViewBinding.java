/*
 * Assigns each of the activity's fourteen view fields from a source view, and clears them all on
 * unbind. Utils.findRequiredViewAsType looks each one up by id and casts it, throwing an exception
 * that names the field when the view is missing or of another type. ButterKnife.bind(this) in the
 * activity creates this class; unbind may run only once.
 */
package es.lorroto.android.zederapp.ui.instructions.viewer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class InstructionViewerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private InstructionViewerActivity target;

  public InstructionViewerActivity_ViewBinding(InstructionViewerActivity target, View source) {
    this.target = target;

    // The quoted field description only appears in the exception thrown for a missing or wrongly
    // typed view.
    target.instructionTitle = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_header, "field 'instructionTitle'", TextView.class);
    target.workerTitle = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_worker_title, "field 'workerTitle'", TextView.class);
    target.workerRecycler = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_worker_list, "field 'workerRecycler'", RecyclerView.class);
    target.noWorkers = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_no_workers, "field 'noWorkers'", TextView.class);
    target.noDocuments = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_no_documents, "field 'noDocuments'", TextView.class);
    target.workerType = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_type, "field 'workerType'", TextView.class);
    target.workerImagesRecycler = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_images_grid, "field 'workerImagesRecycler'", RecyclerView.class);
    target.documentsRecycler = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_documents_recycler, "field 'documentsRecycler'", RecyclerView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.action_button_container, "field 'buttonContainer'", LinearLayout.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionBtn'", Button.class);
    target.confirmedTextView = Utils.findRequiredViewAsType(source, R.id.confirmed_tv, "field 'confirmedTextView'", TextView.class);
    target.confirmedContainer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'confirmedContainer'", LinearLayout.class);
    target.dateConfirmed = Utils.findRequiredViewAsType(source, R.id.date_confirmed, "field 'dateConfirmed'", TextView.class);
    target.customText = Utils.findRequiredViewAsType(source, R.id.instruction_viewer_custom_text, "field 'customText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is cleared before the views, so a second unbind throws IllegalStateException
    // instead of running again.
    InstructionViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views it had bound.
    target.instructionTitle = null;
    target.workerTitle = null;
    target.workerRecycler = null;
    target.noWorkers = null;
    target.noDocuments = null;
    target.workerType = null;
    target.workerImagesRecycler = null;
    target.documentsRecycler = null;
    target.buttonContainer = null;
    target.actionBtn = null;
    target.confirmedTextView = null;
    target.confirmedContainer = null;
    target.dateConfirmed = null;
    target.customText = null;
  }
}
