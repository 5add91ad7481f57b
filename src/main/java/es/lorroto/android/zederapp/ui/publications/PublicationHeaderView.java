/*
 * Renders a category header row: initView inflates the header layout and finds its text view, and
 * bindData shows the header item's category name.
 */
package es.lorroto.android.zederapp.ui.publications;

import android.content.Context;
import android.widget.TextView;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.ui.custom.filter.BaseItemView;
import es.lorroto.android.zederapp.ui.custom.filter.OnItemClickListener;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;

public class PublicationHeaderView extends BaseItemView<SelectableItem<PublicationDateHeader>> {

    TextView headerText;

    public PublicationHeaderView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.publication_document_item_header, this);
        headerText = findViewById(R.id.publication_document_item_header);
    }

    @Override
    protected void bindData() {
        // This view must receive only PublicationDateHeader items; any other item
        // throws.
        PublicationDateHeader publicationDateHeader = getData().getItem();
        // A null name is skipped, so the text view keeps whatever text it already showed.
        if(publicationDateHeader.getCategoryName() != null) {
            headerText.setText(publicationDateHeader.getCategoryName());
        }
    }

    /**
     * No listener is stored for header rows, so they never forward clicks.
     */
    @Override public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }
}
