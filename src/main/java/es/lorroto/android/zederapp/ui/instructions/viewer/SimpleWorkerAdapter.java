/*
 * Lists SimpleInstructionWorker entries read-only, showing each worker's full name and sasi
 * number, with confirmed workers drawn in newBlue. Rows come from the same worker item layout as
 * WorkerAdapter, and the delete icon is always hidden. Tapping a row opens WorkerInfoActivity with
 * the worker's sasi number as the "workerId" extra.
 */
package es.lorroto.android.zederapp.ui.instructions.viewer;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.instruction.SimpleInstructionWorker;
import es.lorroto.android.zederapp.ui.workerinfo.WorkerInfoActivity;

import java.util.List;

public class SimpleWorkerAdapter extends RecyclerView.Adapter<SimpleWorkerAdapter.SimpleWorkerViewHolder> {

    /**
     * Used to resolve the newBlue colour resource; row taps use the holder's own context instead.
     */
    Context context;
    private List<SimpleInstructionWorker> workers;

    public SimpleWorkerAdapter(Context context, List<SimpleInstructionWorker> workers) {
        this.context = context;
        this.workers = workers;
    }

    @Override
    public void onBindViewHolder(SimpleWorkerViewHolder holder, int position) {
        bindWorker(holder, position);
    }

    @Override
    public SimpleWorkerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWorkerViewHolder(parent, viewType);
    }

    public static class SimpleWorkerViewHolder extends RecyclerView.ViewHolder {
        Context context;

        RelativeLayout container;

        TextView nameText;
        TextView sasiText;
        ImageView deleteButton;
        // The colours the row's texts are inflated with
        ColorStateList textColors;

        public SimpleWorkerViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.instruction_viewer_item_container);
            nameText = itemView.findViewById(R.id.instruction_viewer_item_worker_name);
            sasiText = itemView.findViewById(R.id.instruction_viewer_item_worker_sasi);
            deleteButton = itemView.findViewById(R.id.instruction_viewer_item_delete);
            // Read straight after inflation, before any bind recolours the row, so it keeps the
            // layout's original colours; the sasi text is later reset to these same name colours.
            textColors = nameText.getTextColors();

            context = itemView.getContext();
        }
    }

    public SimpleWorkerAdapter.SimpleWorkerViewHolder createWorkerViewHolder(final ViewGroup parent, int i){
        // inflate layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_viewer_worker_item, parent, false);

        return new SimpleWorkerAdapter.SimpleWorkerViewHolder(itemView);
    }

    public void bindWorker(final SimpleWorkerAdapter.SimpleWorkerViewHolder holder, final int position){
        final SimpleInstructionWorker worker = workers.get(position);

        // Hidden and unclickable on every bind, since this adapter never allows removal.
        holder.deleteButton.setVisibility(View.INVISIBLE);
        holder.deleteButton.setClickable(false);

        // A null name or number leaves the view's current text unchanged.
        if (worker.getWorker().getFullName() != null) {
            holder.nameText.setText(worker.getWorker().getFullName());
        }

        if (worker.getWorker().getSasiNumber() != null) {
            // String.valueOf renders the number as text, for example 12345 becomes "12345".
            holder.sasiText.setText(String.valueOf(worker.getWorker().getSasiNumber()));
        }

        // Confirmed workers are shown in newBlue; others get the row's own colour back, which a
        // recycled row may have lost.
        if (worker.isConfirmed()) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.newBlue));
            holder.sasiText.setTextColor(ContextCompat.getColor(context, R.color.newBlue));
        } else {
            holder.nameText.setTextColor(holder.textColors);
            holder.sasiText.setTextColor(holder.textColors);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra carries whatever getSasiNumber returns, a null included, so
                // WorkerInfoActivity must read it with the matching getter.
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
