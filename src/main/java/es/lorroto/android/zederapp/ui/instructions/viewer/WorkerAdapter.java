/*
 * Lists InstructionWorker entries with full name and sasi number, in read-only or editable form.
 * The viewer builds it read-only; in editable mode each row's delete icon calls removeWorker with
 * the row position on the context, which must then be an InstructionEditorActivity. Tapping a row
 * opens WorkerInfoActivity with the sasi number as the "workerId" extra.
 */
package es.lorroto.android.zederapp.ui.instructions.viewer;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionWorker;
import es.lorroto.android.zederapp.ui.instructions.editor.InstructionEditorActivity;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

import java.util.List;

public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.WorkerViewHolder> {

    /**
     * Cast to InstructionEditorActivity when a delete icon is tapped, so editable adapters need
     * that activity as context.
     */
    Context context;
    private List<InstructionWorker> workers;
    private boolean editable;

    /**
     * Read-only form: delegates with editable false.
     */
    public WorkerAdapter(Context context, List<InstructionWorker> workers) {
        this(context, workers, false);
    }

    public WorkerAdapter(Context context, List<InstructionWorker> workers, boolean editable) {
        this.context = context;
        this.workers = workers;
        this.editable = editable;
    }

    @Override
    public void onBindViewHolder(WorkerViewHolder holder, int position) {
        bindWorker(holder, position);
    }

    @Override
    public WorkerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWorkerViewHolder(parent, viewType);
    }

    /**
     * Returns the held list itself, so changes made through it affect the rows once the adapter is
     * notified.
     */
    public List<InstructionWorker> getWorkers() {
        return workers;
    }

    /**
     * Finds the row's views once per inflated row, using the same ids as SimpleWorkerAdapter's
     * holder.
     */
    public static class WorkerViewHolder extends RecyclerView.ViewHolder {
        Context context;

        RelativeLayout container;

        TextView nameText;
        TextView sasiText;
        ImageView deleteButton;

        public WorkerViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.instruction_viewer_item_container);
            nameText = itemView.findViewById(R.id.instruction_viewer_item_worker_name);
            sasiText = itemView.findViewById(R.id.instruction_viewer_item_worker_sasi);
            deleteButton = itemView.findViewById(R.id.instruction_viewer_item_delete);

            context = itemView.getContext();
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public WorkerAdapter.WorkerViewHolder createWorkerViewHolder(final ViewGroup parent, int i){
        // inflate layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_viewer_worker_item, parent, false);

        return new WorkerViewHolder(itemView);
    }

    public void bindWorker(final WorkerViewHolder holder, final int position){
        final InstructionWorker worker = workers.get(position);

        // The listener keeps the position from bind time, so removeWorker gets the index the row
        // had when last bound.
        if (editable) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setClickable(true);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((InstructionEditorActivity) context).removeWorker(position);
                }
            });
        } else {
            // INVISIBLE keeps the icon's space in the row while hiding it.
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.deleteButton.setClickable(false);
        }

        // A null name or number leaves the view's current text unchanged.
        if (worker.getWorker().getFullName() != null) {
            holder.nameText.setText(worker.getWorker().getFullName());
        }

        if (worker.getWorker().getSasiNumber() != null) {
            holder.sasiText.setText(String.valueOf(worker.getWorker().getSasiNumber()));
        }

        // The listener captures this bind's worker; its sasi number, possibly null, becomes the
        // "workerId" extra.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(holder.context, WorkerInfoActivity.class);
                intent.putExtra("workerId", worker.getWorker().getSasiNumber());
                holder.context.startActivity(intent);
            }
        });

    }

    /**
     * Row count follows the held list.
     */
    @Override
    public int getItemCount() {
        return workers.size();
    }

}
