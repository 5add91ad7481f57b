/*
 * Looks up the instruction screen's swipe layout, no-data label and floating add button by id and
 * stores them in InstructionsListActivity's fields, after the base binding has bound the shared
 * list views. findRequiredViewAsType throws an exception naming the field when a view is missing
 * or has an unexpected type, so all three ids must exist in the layout.
 */
package es.lorroto.android.zederapp.ui.instructions;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.ui.custom.filter.SelectionListActivity_ViewBinding;

public class InstructionsListActivity_ViewBinding extends SelectionListActivity_ViewBinding {

    private InstructionsListActivity target;

    public InstructionsListActivity_ViewBinding(InstructionsListActivity target, View source) {
        super(target, source);
        this.target = target;
        target.instructionSwipe = Utils.findRequiredViewAsType(source, R.id.instruction_swipe_layout, "field 'instructionSwipe'", SwipeRefreshLayout.class);
        target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.instruction_no_data_textview, "field 'noDataTextView'", TextView.class);
        target.addActionButton = Utils.findRequiredViewAsType(source, R.id.instruction_floating_add, "field 'addActionButton'", FloatingActionButton.class);
    }
}
