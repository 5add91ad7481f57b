/*
 * Supplies inbox data and field metadata to the shared selection-list presenter. loadData fetches
 * the inbox through GetInboxUseCase and unwraps its message list. When that succeeds, it scans the
 * list for rating requests that have not been confirmed and asks the attached view to warn about
 * them. The search and sort field names are returned to the base class.
 */
package es.lorroto.android.zederapp.ui.inbox;

import es.lorroto.android.zederapp.data.entity.inbox.InboxDataEntity;
import es.lorroto.android.zederapp.data.entity.inbox.InboxMessageEntity;
import es.lorroto.android.zederapp.data.model.EntityType;
import es.lorroto.android.zederapp.domain.inbox.GetInboxUseCase;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

public class InboxListPresenter extends SelectionListPresenter {

    public InboxListPresenter(InboxListView view) {
        super(view);
    }

    @Override
    public void configureFields() {
        // Only delegates; it adds nothing to the base configuration.
        super.configureFields();
    }

    public InboxListView getInboxView() {
        // The cast always holds because the only constructor accepts an InboxListView.
        return (InboxListView) super.getView();
    }

    @Override
    public Single<List<InboxMessageEntity>> loadData() {
        // Example: if three messages come back and two have a userRating action with no
        // confirmation date, showRatingWarning is called twice, and the activity still shows a
        // single dialog.
        return new GetInboxUseCase().getInbox()
                .map(new Function<InboxDataEntity, List<InboxMessageEntity>>() {
                    @Override
                    public List<InboxMessageEntity> apply(InboxDataEntity inboxDataEntity) {
                        return inboxDataEntity.getMessages();
                    }
                })
                .doOnSuccess(new Consumer<List<InboxMessageEntity>>() {
                    @Override
                    public void accept(List<InboxMessageEntity> inboxMessageEntities) {
                        // warn about rating requests that have not been answered yet
                        for(InboxMessageEntity message : inboxMessageEntities) {
                            // isViewAttached is checked for each message, so no warning is sent to
                            // a detached view.
                            if (message.getAction().getType() == EntityType.userRating
                                    && message.getAction().getDateConfirmed() == null
                                    && isViewAttached()) {
                                getInboxView().showRatingWarning();
                            }
                        }
                    }
                });
    }

    @Override
    public String[] getSearchFields() {
        // Searching matches only the sender field.
        return new String[]{"sender"};
    }

    @Override
    public String[] getSortableFields() {
        // Field names the list can be sorted by.
        return new String[]{"title", "dateSent", "dateReceived", "status"};
    }

    public interface InboxListView extends SelectionListPresenter.SelectionListView<InboxMessageEntity> {
        public void showRatingWarning();
    }
}
