package es.lorroto.android.zederapp.ui.custom.filter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zeder.app.R;

public class SortOptionsDialogFragment_ViewBinding implements Unbinder {
    private SortOptionsDialogFragment target;

    public SortOptionsDialogFragment_ViewBinding(SortOptionsDialogFragment target, View source) {
        this.target = target;

        target.attrSpn = Utils.findRequiredViewAsType(source, R.id.sortSpinner, "field 'attrSpn'", Spinner.class);
        target.orderBtn = Utils.findRequiredViewAsType(source, R.id.orderBtn, "field 'orderBtn'", ImageButton.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
    }

    @Override
    public void unbind() {
        SortOptionsDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.attrSpn = null;
        target.orderBtn = null;
        target.cancelBtn = null;
        target.okBtn = null;
    }
}
