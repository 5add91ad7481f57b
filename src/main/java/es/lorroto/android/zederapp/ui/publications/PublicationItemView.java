/*
 * Renders one publication row. initView inflates the row layout and looks up its child views.
 * bindData then fills in the title, formatted display date and company name, colors the background
 * by selection state, and picks an icon from the content type. It also installs a click handler
 * that passes the entity to the listener given through setOnItemClickListener.
 */
package es.lorroto.android.zederapp.ui.publications;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.DateType;
import es.lorroto.android.zederapp.data.util.FormattedDate;
import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.ui.custom.filter.BaseItemView;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;

public class PublicationItemView extends BaseItemView<SelectableItem<PublicationDocumentEntity>> {

    ImageView typeIcon;
    TextView titleView;
    TextView companyView;
    TextView dateView;
    RelativeLayout container;

    private OnItemClickListener clickListener;

    public PublicationItemView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.publication_document_item, this);
        container = findViewById(R.id.publication_document_item_container);
        titleView = findViewById(R.id.publication_document_item_title);
        companyView = findViewById(R.id.publication_document_item_company);
        dateView = findViewById(R.id.instruction_viewer_document_tiem_date);
        typeIcon = findViewById(R.id.publication_document_item_type);
    }

    @Override
    protected void bindData() {

        final PublicationDocumentEntity entity = getData().getItem();

        // Null fields are skipped, leaving whatever text the view showed before, rather than being
        // cleared.
        if(entity.getTitle() != null) titleView.setText(entity.getTitle());
        if(entity.getDisplayDate() != null) {
            // The display date is formatted as a plain date with an empty prefix.
            dateView.setText(
                    new FormattedDate(entity.getDisplayDate(), "", DateType.DATE, null).toString());
        }
        if(entity.getCompany() != null) companyView.setText(entity.getCompany().getName());

        // At bind time selected rows get the dark gray background and all others white.
        if(getData().isSelected()) {
            container.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.newBlueDarkGray));
        } else {
            container.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.white));
        }

        // Only "application/pdf" gets the PDF icon; any other type clears the icon, and a null
        // type leaves it as it was.
        if(entity.getContentType() != null) {
            if(entity.getContentType().equals("application/pdf")) {
                typeIcon.setImageResource(R.drawable.ic_picture_as_pdf_black_24dp);
            } else {
                typeIcon.setImageDrawable(null);
            }
        }

        // The handler captures this entity and reads clickListener at click time, so a listener
        // set after binding still takes effect.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Entries without a URL are not forwarded, but the background is still
                    // refreshed, light gray when selected, which differs from the dark gray used
                    // at bind time.
                    if (entity.getUrl() != null) clickListener.onItemClick(entity);
                    if (getData().isSelected()) {
                        container.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.newBlueLightGray));
                    } else {
                        container.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.white));
                    }

                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Read by the click handler installed in bindData; while it is null, clicks do nothing.
        this.clickListener = onItemClickListener;
    }
}
