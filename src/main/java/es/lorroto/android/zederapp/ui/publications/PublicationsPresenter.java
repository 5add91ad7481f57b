/*
 * Loads publications and groups them under category headers. loadData unwraps the service response
 * into a list of documents. After loading, onItemsLoaded drops old headers, sorts by category name
 * and inserts a PublicationDateHeader before each run of one category. onFiltered rebuilds the
 * headers on a filtered list. Search uses the title only, and sorting offers title, display date
 * and company.
 */
package es.lorroto.android.zederapp.ui.publications;

import es.lorroto.android.zederapp.data.entity.publication.PublicationDocumentEntity;
import es.lorroto.android.zederapp.data.entity.publication.PublicationResponse;
import es.lorroto.android.zederapp.domain.Publication;
import es.lorroto.android.zederapp.ui.base.MvpView;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListPresenter;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PublicationsPresenter extends SelectionListPresenter<PublicationDocumentEntity> {


    @Override
    public SelectionListView getView() {
        // Returns the view cast to PublicationsView; the cast fails if the presenter was given
        // another view type.
        return getPublicationsView();
    }

    public PublicationsPresenter(PublicationsView view) {
        super(view);
    }

    public PublicationsView getPublicationsView() {
        return (PublicationsView) super.getView();
    }

    @Override
    public Single<List<PublicationDocumentEntity>> loadData() {
        return new Publication().getPublications().map(new Function<PublicationResponse, List<PublicationDocumentEntity>>() {
            @Override
            public List<PublicationDocumentEntity> apply(PublicationResponse response) {
                // Maps the response to its plain list of publication documents.
                return response.getData().getPublications();
            }
        });
    }

    public interface PublicationsView extends SelectionListPresenter.SelectionListView<PublicationDocumentEntity> {
    }

    @Override
    public String[] getSearchFields() {
        return new String[]{"title"};
    }

    @Override
    protected void onItemsLoaded() {
        super.onItemsLoaded();
        String lastTitle;
        // Existing headers are removed first, so the sort and regrouping see only documents; the
        // loop runs backwards so removals never shift indices still to be visited.
        if (items != null) {
            // Remove all headers
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getItem() instanceof PublicationDateHeader) {
                    items.remove(i);
                }
            }
        }

        if(items!=null) {
            // Sorts by category name, so every document needs a category with a non-null name or
            // the comparison throws.
            Collections.sort(items, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    return compareByCategory((SelectableItem<PublicationDocumentEntity>)object1,(SelectableItem<PublicationDocumentEntity>)object2);
                }
                public int compareByCategory(SelectableItem<PublicationDocumentEntity> d1, SelectableItem<PublicationDocumentEntity> d2) {
                    return d1.getItem().getCategory().getName().compareTo(d2.getItem().getCategory().getName());
                }
            });
        }

        // Walks the sorted list backwards. For example, [A1, A2, B1]: at i=2 lastTitle becomes B;
        // at i=1 category A differs, so header B goes to index 2, giving [A1, A2, hB, B1]. At i=0
        // category A matches and i is 0, so header A goes to index 0, giving [hA, A1, A2, hB, B1].
        // Inserting at i or i+1 leaves lower indices untouched.
        lastTitle = "";
        for (int i = items.size() - 1; i >= 0; i--) {
            if (lastTitle.isEmpty()) {
                lastTitle = items.get(i).getItem().getCategory().getName();
            }
            String category = items.get(i).getItem().getCategory().getName();
            if (!lastTitle.equals(category) || i == 0) {
                SelectableItem<PublicationDocumentEntity> header = new SelectableItem(new PublicationDateHeader(lastTitle));
                // The header goes after item i, unless item i is of its category (only at i == 0).
                items.add(lastTitle.equals(category) ? i : i + 1, header);
                // When the first item starts a new category, e.g. [A1, B1], header B is placed
                // after A1 and header A is then added at the front.
                if (i == 0 && !lastTitle.equals(category)) {
                    items.add(0, new SelectableItem(new PublicationDateHeader(category)));
                }
                lastTitle = category;
            }
        }
    }

    @Override
    protected void onFiltered(List publications, String searchTerm) {

        String lastTitle;

        // Headers are stripped only when a search term is given; with no term, the list keeps the
        // headers it already has.
        if (searchTerm != null && searchTerm.length() > 0) {
            // Remove all headers
            for (int i = publications.size() - 1; i >= 0; i--) {
                if (((SelectableItem) publications.get(i)).getItem() instanceof PublicationDateHeader) {
                    publications.remove(i);
                }
            }
        }
        lastTitle = "";
        for (int i = publications.size() - 1; i >= 0; i--) {
            // Same backward pass as in onItemsLoaded, but header entries are skipped, so lastTitle
            // and the comparisons follow only documents.
            if (!(((SelectableItem) publications.get(i)).getItem() instanceof PublicationDateHeader)) {
                if (lastTitle.isEmpty()) {
                    lastTitle = ((PublicationDocumentEntity) ((SelectableItem) publications.get(i)).getItem()).getCategory().getName();
                }
                String category = ((PublicationDocumentEntity) ((SelectableItem) publications.get(i)).getItem()).getCategory().getName();
                if (!lastTitle.equals(category) || i == 0) {
                    SelectableItem<PublicationDocumentEntity> header = new SelectableItem(new PublicationDateHeader(lastTitle));
                    publications.add(lastTitle.equals(category) ? i : i + 1, header);
                    if (i == 0 && !lastTitle.equals(category)) {
                        publications.add(0, new SelectableItem(new PublicationDateHeader(category)));
                    }
                    lastTitle = category;
                }
            }
        }
    }

    @Override
    public String[] getSortableFields() {
        return new String[]{"title", "displayDate", "company"};
    }
}
