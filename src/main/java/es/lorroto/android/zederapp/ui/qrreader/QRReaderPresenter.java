/*
 * Runs the scanner's background work: it queues offline confirmations and looks up an owner's
 * locations. Each call builds its use case fresh, subscribes on the io scheduler and delivers
 * results on the main thread. Location results reach the view through the two navigation
 * callbacks, and only while a view is attached.
 */
package es.lorroto.android.zederapp.ui.qrreader;

import es.lorroto.android.zederapp.data.entity.location.LocationResponse;
import es.lorroto.android.zederapp.domain.GetLocationByIdUseCase;
import es.lorroto.android.zederapp.domain.instruction.InstructionEntityUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class QRReaderPresenter extends BasePresenterImpl<QRReaderPresenter.QRReaderView> {


    /**
     * Navigation the scanner screen carries out, and both calls take the id that was looked up.
     */
    public interface QRReaderView extends MvpView {
        void openLocationsList(Long id);
        void openWorkerInfo(Long id);
    }

    public QRReaderPresenter(QRReaderView view) {
        super(view);
    }

    /**
     * Queues a worker's confirmation of an instruction. Both success and failure are only logged,
     * and the view is never told either way.
     */
    public void sendOfflineConfirmation(String instructionGuid, Long sasi) {
        InstructionEntityUseCase instructionEntityUsecase = new InstructionEntityUseCase();
        instructionEntityUsecase.queueConfirmInstructionForWorker(instructionGuid, sasi)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        handleConfirmation(value);
                    }

                    void handleConfirmation(Boolean value) {
                            timber.log.Timber.d("offline instruction confirmation successed");
                    }


                    @Override
                    public void onError(Throwable e) {
                        timber.log.Timber.d("offline instruction confirmation failed");
                    }

                });
    }

    /**
     * The same id is used for the lookup and then passed to whichever screen is opened.
     */
    public void loadLocationForOwner(final Long id) {
        GetLocationByIdUseCase locationsUseCase = new GetLocationByIdUseCase();
        locationsUseCase.getOwnerLocations(id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<LocationResponse>() {
                    @Override
                    public void onSuccess(LocationResponse value) {
                        handleLocation(value);
                    }

                    void handleLocation(LocationResponse locationResponse) {
                        // With a list of one or more locations, the owner's locations list opens,
                        // and with an empty list, the worker info screen opens instead.
                        if (!locationResponse.getData().getLocations().isEmpty()) {
                            if (isViewAttached()) {
                                getView().openLocationsList(id);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().openWorkerInfo(id);
                            }
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the base presenter's handleError with the view's context,
                        // and only while a view is attached.
                        if (isViewAttached()) {
                            handleError(getView().getContext(), e);
                        }
                    }

                });
    }
}
