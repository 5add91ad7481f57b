/*
 * Shows one instruction as a list row and reports taps on it. initView inflates the row layout and
 * caches its child views. bindData then fills those views from the InstructionEntity inside the
 * bound SelectableItem: it formats the update date, tints the status icon and shows or hides the
 * edit icon. A tap on the row container goes to whatever OnItemClickListener is stored at that
 * moment, so the listener may be set before or after binding.
 */
package es.lorroto.android.zederapp.ui.instructions;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.DateType;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.util.FormattedDate;
import es.lorroto.android.zederapp.ui.custom.filter.BaseItemView;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;

public class InstructionItemView extends BaseItemView<SelectableItem<InstructionEntity>> {

    private RelativeLayout container;
    private TextView titleView;
    private TextView dateView;
    private TextView workerView;
    private AppCompatImageView confirmationView;
    private ImageView editView;

    private OnItemClickListener itemClickListener;

    public InstructionItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView(){
        // The layout is inflated into this view itself, so each findViewById below searches its
        // children; the lookups must come after the inflate or they return null.
        inflate(getContext(), R.layout.instruction_item, this);
        container = findViewById(R.id.instruction_item_container);
        titleView = findViewById(R.id.instruction_title);
        dateView = findViewById(R.id.instruction_date);
        workerView = findViewById(R.id.instruction_worker);
        confirmationView = findViewById(R.id.instruction_confirmation_imageview);
        editView = findViewById(R.id.instruction_edit_imageview);
    }

    @Override
    protected void bindData() {
        final InstructionEntity instruction = getData().getItem();

        // A null title skips the call, so the view keeps whatever text it already had.
        if (instruction.getTitle() != null) {
            titleView.setText(instruction.getTitle());
        }

        if (instruction.getDateUpdated() != null) {
            // The date is formatted in the SMARTDATETIME style with an empty string as the second
            // argument.
            FormattedDate date = new FormattedDate(instruction.getDateUpdated(), "", DateType.SMARTDATETIME, null);
            dateView.setText(date.toString());
        }

        workerView.setText(instruction.getWorkerNames());

        if (instruction.getStatus() != null) {
            // Both the icon and its tint come from the status; the tint colour resource is
            // resolved through the application instance rather than this view's context.
            confirmationView.setImageResource(instruction.getStatus().getDrawable());
            confirmationView.setColorFilter(android.support.v4.content.ContextCompat.getColor(App.instance, instruction.getStatus().getColor()));
        }

        if (instruction.isEditable()) {
            editView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE hides the icon but keeps its space, so the row layout is the same whether
            // or not the instruction is editable.
            editView.setVisibility(INVISIBLE);
        }

        // A row whose instruction has no id gets no click listener and ignores taps.
        if (instruction.getId() != null) {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so a listener set after binding is
                    // still used; with none set the tap does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(instruction);
                    }
                }
            });
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
