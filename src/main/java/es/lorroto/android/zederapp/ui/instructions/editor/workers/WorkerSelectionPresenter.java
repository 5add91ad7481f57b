/*
 * Backs the worker selection screen: it picks the data source from WorkerType and the instruction
 * id, declares the fields used for search and sorting, and turns a scanned QR code into a
 * selection. loadData yields the Single that the base presenter runs. handleQrCode works on the
 * items list already loaded there and reports back through the view, rebuilding the list only when
 * it changed a selection.
 */
package es.lorroto.android.zederapp.ui.instructions.editor.workers;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.model.SyncEntity;
import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;
import es.lorroto.android.zederapp.domain.GetInstructionWorkersUseCase;
import es.lorroto.android.zederapp.ui.custom.filter.SelectableItem;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListPresenter;

import io.reactivex.Single;

import java.util.List;

public class WorkerSelectionPresenter extends SelectionListPresenter<UserEntity> {
    WorkerType workerType;
    String itemId;

    public WorkerSelectionPresenter(WorkerSelectionView view, WorkerType workerType, String itemId) {
        super(view);
        this.workerType = workerType;
        this.itemId = itemId;
    }

    @Override
    public void configureFields() {
        super.configureFields();
        // Here both the name and the sasi number go to setSearchFields, while getSearchFields
        // below reports only the name.
        setSearchFields(new String[]{"fullName", "sasiNumber"});
    }

    @Override
    public String[] getSearchFields() {
        return new String[]{"fullName"};
    }

    @Override
    public Single<List<UserEntity>> loadData() {
        Single<List<UserEntity>> rxLoader = null;
        // Instructors come from the transfer workers query and workers from the instruction
        // workers query, both keyed by itemId. Each constant has a case, so a non-null type always
        // yields a loader.
        switch (this.workerType) {
            case instructors:
                rxLoader = new GetInstructionWorkersUseCase().getTransferWorkers(itemId);
                break;

            case workers:
                rxLoader = new GetInstructionWorkersUseCase().getInstructionWorkers(itemId);
                break;
        }
        return rxLoader;
    }

    @Override
    public String[] getSortableFields() {
        // dateLastUsed can be sorted on but is not among the search fields.
        return new String[]{"fullName", "sasiNumber", "dateLastUsed"};
    }

    /**
     * Adds nothing to SelectionListView and gives the activity a type named for this screen.
     */
    public interface WorkerSelectionView extends SelectionListView<UserEntity> {

    }

    public void handleQrCode(String code) {
        MetaEntity possibleEntity = null;
        UserEntity user = null;
        // The code may hold a user wrapped in a MetaEntity or a plain UserEntity
        try {
            possibleEntity = new Gson().fromJson(code, MetaEntity.class);
            // A wrapped payload counts only when its meta type is user. Any other type, or no meta
            // (a bare user, an empty code), leaves user null, so the bare parse below is tried.
            user = (possibleEntity != null && possibleEntity.getMeta() != null && possibleEntity.getMeta().getType() == SyncEntity.user) ? new Gson().fromJson(possibleEntity.getDataJson(), UserEntity.class) : null;
        } catch (JsonSyntaxException e1) {
            timber.log.Timber.e(e1);
        }
        try {
            user = (user == null) ? new Gson().fromJson(code, UserEntity.class) : user;
        } catch (JsonSyntaxException e) {
            timber.log.Timber.e(e);
        }
        if (user != null) {
            boolean found = false;
            boolean selected = false;
            // Looks through the loaded items for the first one with the same sasi number. For
            // example, scanning 42 when row 42 is unselected toggles it on and triggers showItems.
            // If row 42 is already selected, nothing changes and the already-selected message
            // appears.
            for (SelectableItem<UserEntity> item : items) {
                if (item.getItem().getSasiNumber().equals(user.getSasiNumber())) {
                    found = true;
                    if (item.isSelected()) {
                        selected = true;
                    } else {
                        item.toggle();
                    }
                    break;
                }
            }
            if (!found) {
                if (isViewAttached()) {
                    getView().showSnackbar(getView().getContext().getString(R.string.WORKER_SELECTION_NOT_FOUND));
                }
            } else {
                if (selected) {
                    if (isViewAttached()) {
                        getView().showSnackbar(getView().getContext().getString(R.string.WORKER_SELECTION_ALREADY_SELECTED));
                    }
                } else {
                    if (isViewAttached()) {
                        // Redrawing from the same items list carries the toggle into a fresh
                        // adapter and refreshes the selection counter.
                        getView().showItems(items);
                    }

                }
            }
        } else {
            // Reached when neither parse produced a user, for example on an empty code.
            if (isViewAttached()) {
                getView().showSnackbar(getView().getContext().getString(R.string.QR_SCANNER_INVALID_FORMAT));
            }
        }
    }
}
