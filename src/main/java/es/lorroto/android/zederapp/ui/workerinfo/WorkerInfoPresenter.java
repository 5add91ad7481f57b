/*
 * Fetches a worker's info with GetWorkerInfoUseCase on the IO scheduler and handles the outcome on
 * the main thread: a result goes to the view's showWorkerInfo and an error goes to the base
 * handleError with the view's context.
 */
package es.lorroto.android.zederapp.ui.workerinfo;

import es.lorroto.android.zederapp.data.entity.worker.info.WorkerInfoResponse;
import es.lorroto.android.zederapp.domain.GetWorkerInfoUseCase;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class WorkerInfoPresenter extends BasePresenterImpl<WorkerInfoPresenter.WorkerInfoView> {

    public WorkerInfoPresenter(WorkerInfoView view) {
        super(view);
    }

    /**
     * Nothing to prepare; the activity calls it before loading.
     */
    public void start() {

    }

    void loadWorkerInfo(Long workerId) {
        // The Disposable from subscribe is not stored, so leaving the screen does not cancel the
        // request.
        new GetWorkerInfoUseCase().fetchWorkerInfo(workerId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.observers.DisposableSingleObserver<WorkerInfoResponse>() {
            @Override
            public void onSuccess(WorkerInfoResponse response) {
                handleWorkerInfo(response);
            }

            public void handleWorkerInfo(WorkerInfoResponse response) {
                // A view detached before the response arrives, such as a closed screen, receives
                // nothing.
                if (isViewAttached()) {
                    getView().showWorkerInfo(response);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // As on the success path, a failure reaches the view only while it is attached.
                if (isViewAttached()) {
                    handleError(getView().getContext(), throwable);
                }
            }
        });


    }

    public interface WorkerInfoView extends MvpView {
        void showWorkerInfo(WorkerInfoResponse response);
    }
}
