/*
 * A list entry holding only a category name, so category headers can sit in the same list as
 * publication documents.
 */
package es.lorroto.android.zederapp.ui.publications;

import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;

public class PublicationDateHeader extends PublicationDocumentEntity {

    public final String categoryName;

    public PublicationDateHeader(String categoryName) {
        super(null);
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
