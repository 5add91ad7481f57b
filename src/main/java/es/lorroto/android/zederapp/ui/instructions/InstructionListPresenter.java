/*
 * Feeds the instruction list screen. loadData fetches the instruction list and unwraps it into a
 * plain list of InstructionEntity, and the two field arrays name the fields used for search and
 * sort. checkCreatePermission separately loads the current user on the io scheduler. Back on the
 * main thread, it asks the view to show the create action only when that user holds the
 * CreateInstruction right.
 */
package es.lorroto.android.zederapp.ui.instructions;

import es.lorroto.android.zederapp.data.model.ApiCommand;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionListResponse;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.entity.user.UserRightsEntity;
import es.lorroto.android.zederapp.domain.InstructionList;
import es.lorroto.android.zederapp.domain.user.GetUserUseCase;
import es.lorroto.android.zederapp.ui.base.MvpView;
import es.lorroto.android.zederapp.ui.custom.filter.SelectionListPresenter;

import io.reactivex.Single;

import java.util.List;

public class InstructionListPresenter extends SelectionListPresenter {

    public InstructionListPresenter(InstructionListView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public InstructionListView getListView() {
        // The cast holds because the constructor only accepts an InstructionListView.
        return (InstructionListView) super.getView();
    }

    @Override
    public Single<List<InstructionEntity>> loadData() {
        return new InstructionList().getInstructionList()
                .map(new io.reactivex.functions.Function<InstructionListResponse, List<InstructionEntity>>() {
                    @Override
                    public List<InstructionEntity> apply(InstructionListResponse response) {
                        // The list sits one level down: the response holds an instructions object,
                        // which holds the list itself.
                        return response.getInstructions().getInstructions();
                    }
                });
    }

    @Override
    public String[] getSearchFields() {
        // Only the title is searchable; the sortable set below is wider.
        return new String[]{"title"};
    }

    @Override
    public String[] getSortableFields() {
        return new String[]{"title", "dateCreated", "workerList", "status", "canEdit"};
    }

    @Override
    public MvpView getView() {
        return getListView();
    }

    public void checkCreatePermission() {
        new GetUserUseCase().getUser()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse userResponse) {
                        handleUserResponse(userResponse);
                    }

                    public void handleUserResponse(UserResponse userResponse) {
                        // contains compares with equals, so the check depends on how
                        // UserRightsEntity defines equality; the attached check comes last, so a
                        // detached view gets no call even when the right is present.
                        if (userResponse.getData() != null
                                && userResponse.getData().getUserRights().contains(new UserRightsEntity(ApiCommand.CreateInstruction))
                                && isViewAttached()
                        ) {
                            getListView().showCreateInstruction();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    /**
     * Adds the one callback this presenter needs beyond the generic selection list view.
     */
    public interface InstructionListView extends SelectionListView<InstructionEntity> {
        void showCreateInstruction();
    }
}
