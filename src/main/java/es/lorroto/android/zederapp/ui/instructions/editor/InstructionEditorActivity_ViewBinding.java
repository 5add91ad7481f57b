/*
 * Connects the editor activity's view fields to the views of its layout and later releases them.
 * The constructor looks up each view by id in the given source view and stores it in the matching
 * field of the target. unbind drops the target and sets every one of those fields back to null.
 * The source must already contain the layout, and unbind may run only once.
 */
package es.lorroto.android.zederapp.ui.instructions.editor;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class InstructionEditorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how a repeated unbind is detected.
   */
  private InstructionEditorActivity target;

  public InstructionEditorActivity_ViewBinding(InstructionEditorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.instructionsRecycler = Utils.findRequiredViewAsType(source, R.id.instruction_editor_worker_list, "field 'instructionsRecycler'", RecyclerView.class);
    target.noWorkers = Utils.findRequiredViewAsType(source, R.id.instruction_editor_no_workers, "field 'noWorkers'", TextView.class);
    target.noDocuments = Utils.findRequiredViewAsType(source, R.id.instruction_editor_no_documents, "field 'noDocuments'", TextView.class);
    target.instructionAddBtn = Utils.findRequiredViewAsType(source, R.id.instruction_editor_add_worker_btn, "field 'instructionAddBtn'", Button.class);
    target.instructionAddDocumentBtn = Utils.findRequiredViewAsType(source, R.id.instruction_editor_add_document_btn, "field 'instructionAddDocumentBtn'", Button.class);
    target.instructionSpinner = Utils.findRequiredViewAsType(source, R.id.instruciton_editor_type_spinner, "field 'instructionSpinner'", Spinner.class);
    target.instructionCustomEditTitle = Utils.findRequiredViewAsType(source, R.id.instruction_editor_custom_title, "field 'instructionCustomEditTitle'", EditText.class);
    target.instructionCustomEditText = Utils.findRequiredViewAsType(source, R.id.instruction_editor_custom_text, "field 'instructionCustomEditText'", TextInputEditText.class);
    target.instructionImagesGrid = Utils.findRequiredViewAsType(source, R.id.instruction_editor_images_grid, "field 'instructionImagesGrid'", RecyclerView.class);
    target.documentsRecycler = Utils.findRequiredViewAsType(source, R.id.instruction_editor_documents_recycler, "field 'documentsRecycler'", RecyclerView.class);
    target.instructionConfirmBtn = Utils.findRequiredViewAsType(source, R.id.instruction_editor_confirm_btm, "field 'instructionConfirmBtn'", Button.class);
    target.publicationsTitle = Utils.findRequiredViewAsType(source, R.id.instruction_editor_documents_title, "field 'publicationsTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InstructionEditorActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding no longer holds the activity once unbind
    // returns.
    this.target = null;

    // Nulling each field drops the activity's references to its views, so any use of these fields
    // after unbind meets null.
    target.instructionsRecycler = null;
    target.noWorkers = null;
    target.noDocuments = null;
    target.instructionAddBtn = null;
    target.instructionAddDocumentBtn = null;
    target.instructionSpinner = null;
    target.instructionCustomEditTitle = null;
    target.instructionCustomEditText = null;
    target.instructionImagesGrid = null;
    target.documentsRecycler = null;
    target.instructionConfirmBtn = null;
    target.publicationsTitle = null;
  }
}
