/*
 * Fills a RecyclerView with one row per worker, showing the worker's name and number, and opens
 * WorkerInfoActivity for the tapped worker. In editable mode each row also shows a delete icon
 * that calls removeWorker, with the row's position, on the hosting LocationEditorActivity. Rows
 * are inflated from one layout, and WorkerViewHolder looks up their children once per row.
 */
package es.lorroto.android.zederapp.ui.locations.viewer;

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

import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.ui.locations.editor.LocationEditorActivity;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

import java.util.List;

public class LocationWorkersAdapter extends RecyclerView.Adapter<LocationWorkersAdapter.WorkerViewHolder> {

    /**
     * Used by the delete action; in editable mode it must be a LocationEditorActivity, because the
     * click handler casts it.
     */
    Context context;
    /**
     * Stored as passed in; getItemCount and onBindViewHolder read it directly.
     */
    private List<SimpleInstructionWorker> workers;
    private boolean editable;

    public LocationWorkersAdapter(Context context, List<SimpleInstructionWorker> workers, boolean editable) {
        this.context = context;
        this.workers = workers;
        this.editable = editable;
    }
    /**
     * The read-only form, which the location viewer uses.
     */
    public LocationWorkersAdapter(Context context, List<SimpleInstructionWorker> workers) {
        this(context, workers, false);
    }

    @Override
    public WorkerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // while letting RecyclerView add it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_viewer_worker_item, parent, false);
        return new WorkerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WorkerViewHolder holder, final int position) {
        final SimpleInstructionWorker worker = workers.get(position);

        // Visibility and clickability are set in both branches because row views are reused
        // between positions.
        if (editable){
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setClickable(true);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LocationEditorActivity) context).removeWorker(position);
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.deleteButton.setClickable(false);
        }
        // Name and number are set only when present.
        if (worker.getWorker().getFullName() != null) {
            holder.workerName.setText(worker.getWorker().getFullName());
        }
        if (worker.getWorker().getSasiNumber() != null) {
            // String.valueOf turns the number into text for display.
            holder.workerSasi.setText(String.valueOf(worker.getWorker().getSasiNumber()));
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row's own context, not the adapter's, to start the worker screen with
                // the "workerId" extra.
                Intent intent = new Intent(holder.context, WorkerInfoActivity.class);
                intent.putExtra("workerId", worker.getWorker().getSasiNumber());
                holder.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    public static class WorkerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        TextView workerName;
        TextView workerSasi;
        ImageView deleteButton;
        Context context;

        /**
         * Looks up the row's children once, so binding does not search the view tree again.
         */
        public WorkerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.instruction_viewer_item_container);
            workerName = itemView.findViewById(R.id.instruction_viewer_item_worker_name);
            workerSasi = itemView.findViewById(R.id.instruction_viewer_item_worker_sasi);
            deleteButton = itemView.findViewById(R.id.instruction_viewer_item_delete);
            context = itemView.getContext();
        }
    }
}
