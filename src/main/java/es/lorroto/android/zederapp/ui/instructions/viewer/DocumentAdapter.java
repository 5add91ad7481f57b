/*
 * Feeds a RecyclerView with one row per PublicationDocumentEntity, showing its title, formatted
 * display date, company name and a PDF icon. Rows are inflated in createDocumentViewHolder and
 * refilled by bindDocument each time RecyclerView reuses them, so every view a row touches is set
 * again for each document. Tapping a row hands the document's URL to whichever app handles
 * ACTION_VIEW. An adapter built as editable also shows a delete icon that passes the row position
 * to the hosting editor activity.
 */
package es.lorroto.android.zederapp.ui.instructions.viewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.DateType;
import es.lorroto.android.zederapp.data.util.FormattedDate;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.ui.instructions.editor.InstructionEditorActivity;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    /**
     * Activity context used to start the URL intent and, in editable mode, cast to
     * InstructionEditorActivity for delete callbacks.
     */
    Context context;
    private List<PublicationDocumentEntity> documents;
    /**
     * Fixed for the adapter's lifetime; it decides whether any row shows its delete icon.
     */
    private boolean editable;

    /**
     * Read-only form, as the viewer activity uses it: delegates with editable false, so delete
     * icons stay hidden.
     */
    public DocumentAdapter(Context context, List<PublicationDocumentEntity> documents) {
        this(context, documents, false);
    }

    public DocumentAdapter(Context context, List<PublicationDocumentEntity> documents, boolean editable) {
        this.context = context;
        this.documents = documents;
        this.editable = editable;
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        bindDocument(holder, position);
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDocumentViewHolder(parent, viewType);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets values and never
     * searches the view tree again.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        Context context;

        RelativeLayout container;

        TextView nameText;
        TextView dateText;
        TextView companyText;
        ImageView deleteButton;
        AppCompatImageView pdfIcon;

        public DocumentViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.instruction_viewer_document_item_container);
            nameText = itemView.findViewById(R.id.instruction_viewer_document_item_name);
            dateText = itemView.findViewById(R.id.instruction_viewer_document_tiem_date);
            companyText = itemView.findViewById(R.id.instruction_viewer_document_item_company);
            deleteButton = itemView.findViewById(R.id.instruction_viewer_document_item_delete);
            pdfIcon = itemView.findViewById(R.id.instruction_viewer_document_item_image);

            context = itemView.getContext();
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches rows itself; parent is still passed so
     * the layout params of the XML root apply.
     */
    public DocumentAdapter.DocumentViewHolder createDocumentViewHolder(final ViewGroup parent, int i){
        // inflate layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_viewer_document_item, parent, false);

        return new DocumentAdapter.DocumentViewHolder(itemView);
    }

    public void bindDocument(final DocumentAdapter.DocumentViewHolder holder, final int position){
        final PublicationDocumentEntity entity = documents.get(position);

        // The listener keeps the position from bind time, so the editor receives the index the row
        // had when it was last bound.
        if (editable) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setClickable(true);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((InstructionEditorActivity) context).removeDocument(position);
                }
            });
        } else {
            // INVISIBLE rather than GONE, so the icon still takes its space in the row layout.
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.deleteButton.setClickable(false);
        }

        // A null field empties its view, so a recycled row keeps no text of its previous document.
        if (entity.getTitle() != null) {
            holder.nameText.setText(entity.getTitle());
        } else {
            holder.nameText.setText(null);
        }

        if (entity.getDisplayDate() != null) {
            // The display date is rendered with the SMARTDATE style and shown through
            // FormattedDate.toString.
            FormattedDate formattedDate = new FormattedDate(entity.getDisplayDate(), "",
                    DateType.SMARTDATE, null);
            holder.dateText.setText(formattedDate.toString());
        } else {
            holder.dateText.setText(null);
        }

        if (entity.getCompany() != null) {
            holder.companyText.setText(entity.getCompany().getName());
        } else {
            holder.companyText.setText(null);
        }

        // Only the exact, case-sensitive string "application/pdf" shows the icon;
        // "Application/PDF", any other type or a null type hides it.
        if (entity.getContentType() != null) {
            if (entity.getContentType().equals("application/pdf")) {
                holder.pdfIcon.setImageResource(R.drawable.ic_picture_as_pdf_black_24dp);
                holder.pdfIcon.setVisibility(View.VISIBLE);
            } else {
                holder.pdfIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.pdfIcon.setVisibility(View.INVISIBLE);
        }

        // The listener captures the entity bound now; if no installed app can handle the parsed
        // URI, startActivity throws ActivityNotFoundException.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUrl()));
                // The flag makes the target activity start in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Row count follows the held list, so changes to that list must be followed by a notify call
     * on this adapter.
     */
    @Override
    public int getItemCount() {
        return documents.size();
    }
}
