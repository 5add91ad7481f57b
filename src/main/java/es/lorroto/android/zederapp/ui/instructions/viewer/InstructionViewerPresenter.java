/*
 * Runs instruction loading and confirmation off the main thread and pushes results to an
 * InstructionView. Each call subscribes a use-case Single on the io scheduler and observes it on
 * the Android main thread, so view callbacks run on the UI thread. Results reach the view only
 * while one is attached, and errors go to the base handleError with the view's context. Loading
 * and online confirmation both yield a full InstructionEntity and redraw the screen the same way;
 * queued confirmation yields only a Boolean and just hides progress.
 */
package es.lorroto.android.zederapp.ui.instructions.viewer;

import es.lorroto.android.zederapp.data.model.InstructionAction;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.domain.Instruction;
import es.lorroto.android.zederapp.domain.instruction.InstructionEntityUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class InstructionViewerPresenter extends BasePresenterImpl<InstructionViewerPresenter.InstructionView> {

    public InstructionViewerPresenter(InstructionView view) {
        super(view);
    }

    /**
     * Empty: loading is started by the activity's onResume instead.
     */
    public void start() {

    }


    public void loadInstruction(String instructionId) {
        new Instruction().getInstruction(instructionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<InstructionEntity>() {
                    @Override
                    public void onSuccess(InstructionEntity instructionEntity) {
                        handleInstruction(instructionEntity);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // With no view attached the error is dropped.
                        if (isViewAttached()) {
                            InstructionViewerPresenter.this.handleError(getView().getContext(), throwable);
                        }
                    }

                    // hideProgress runs before the attachment check; the view then gets the
                    // instruction, the button state and, only for confirmed instructions, the
                    // confirmation date, in that order.
                    public void handleInstruction(InstructionEntity instructionEntity) {
                        hideProgress();
                        if (InstructionViewerPresenter.this.isViewAttached()) {
                            getView().showInstruction(instructionEntity);
                            getView().showActionButton(instructionEntity.getConfirmationStatus(), instructionEntity.isEditable());
                            if (instructionEntity.isConfirmed()) {
                                getView().showConfirmedDate(instructionEntity.getDateConfirmed());
                            }
                        }
                    }
                });
    }

    /**
     * The use case returns the updated instruction, which redraws the screen exactly as a fresh
     * load does.
     */
    public void confirmInstruction(String instructionId) {
        new InstructionEntityUseCase().confirmInstruction(instructionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<InstructionEntity>() {
                    @Override
                    public void onSuccess(InstructionEntity instructionEntity) {
                        handleInstruction(instructionEntity);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Logged through Timber before the attachment check, so the error is
                        // recorded even with no view.
                        timber.log.Timber.e(throwable);
                        if (isViewAttached()) {
                            InstructionViewerPresenter.this.handleError(getView().getContext(), throwable);
                        }
                    }

                    public void handleInstruction(InstructionEntity instructionEntity) {
                        hideProgress();
                        if (InstructionViewerPresenter.this.isViewAttached()) {
                            getView().showInstruction(instructionEntity);
                            getView().showActionButton(instructionEntity.getConfirmationStatus(), instructionEntity.isEditable());
                            if (instructionEntity.isConfirmed()) {
                                getView().showConfirmedDate(instructionEntity.getDateConfirmed());
                            }
                        }
                    }
                });
    }

    /**
     * Offline path: the confirmation is queued, the screen is not redrawn, and the new state shows
     * only after a later load.
     */
    public void confirmAsWorker(String instructionId) {
        new InstructionEntityUseCase().queueConfirmInstruction(instructionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        handleConfirmed(aBoolean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            InstructionViewerPresenter.this.handleError(getView().getContext(), throwable);
                        }
                    }

                    // Only ends the progress indicator; the returned flag changes nothing on
                    // screen.
                    public void handleConfirmed(Boolean confirmed) {
                        hideProgress();
                    }
                });
    }

    /**
     * Implemented by InstructionViewerActivity; the presenter calls these on the main thread.
     */
    public interface InstructionView extends MvpView {
        void showInstruction(InstructionEntity instructionEntity);
        void showActionButton(InstructionAction buttonState, boolean editable);
        void showConfirmedDate(Long dateConfirmed);
    }
}
