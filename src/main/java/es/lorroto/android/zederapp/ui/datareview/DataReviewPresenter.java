/*
 * Fetches review data and step results in the background and hands them to the DataReviewView on
 * the main thread. loadDataReview passes the whole review to onDataLoaded. acceptStep reports a
 * step number and, on success, notifies onAccepted and reloads the review. loadStep fetches the
 * next step for showStep, or turns its errors into completion, a snackbar or a general message.
 * Every view callback first checks isViewAttached, so results that arrive after the view is gone
 * are dropped.
 */
package es.lorroto.android.zederapp.ui.datareview;

import ch.zeder.app.R;

import es.lorroto.android.zederapp.data.entity.worker.step.DataReviewEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.StepEntity;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.domain.DataReview;
import es.lorroto.android.zederapp.domain.SetCurrentStep;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

public class DataReviewPresenter extends BasePresenterImpl<DataReviewPresenter.DataReviewView>{

    public void start() {

    }

    /**
     * Callbacks that the presenter drives, each called on the main thread after a request
     * finishes.
     */
    public interface DataReviewView extends MvpView {
        void onDataLoaded(DataReviewEntity dataReviewEntity);
        void showStep(StepEntity stepEntity);
        void onAccepted();
        void showCompletion();
    }

    public DataReviewPresenter(DataReviewView view) {
        super(view);
    }

    void loadDataReview(){
            // Each call builds a new use case and subscription. The work runs on the io scheduler
            // and results are observed on the Android main thread, so the view callbacks can touch
            // widgets.
            new DataReview().getDataReview()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.observers.DisposableSingleObserver<DataReviewEntity>() {
                        @Override
                        public void onSuccess(DataReviewEntity dataReviewEntity) {
                            onDataLoaded(dataReviewEntity);
                        }

                        public void onDataLoaded(DataReviewEntity dataReviewEntity) {
                            if (isViewAttached()) {
                                getView().onDataLoaded(dataReviewEntity);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (isViewAttached()) {
                                // Errors go to the shared handler with the view's context; nothing
                                // here hides the progress indicator.
                                handleError(getView().getContext(), e);
                            }
                        }
                    });
    }

    public void acceptStep(int stepNumber){
        new SetCurrentStep().acceptStep(stepNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        onAccepted(result);
                    }

                    // The review is reloaded even when no view is attached, because loadDataReview
                    // checks attachment itself before calling the view.
                    public void onAccepted(Boolean accepted) {
                        if (isViewAttached()) {
                            getView().onAccepted();
                        }
                        loadDataReview();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isViewAttached()) {
                            handleError(getView().getContext(), throwable);
                        }
                    }
                });
    }

    public void loadStep(){
        new DataReview().nextStep()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<StepEntity>() {
                    @Override
                    public void onSuccess(StepEntity stepEntity) {
                        showStep(stepEntity);
                    }

                    public void showStep(StepEntity stepEntity) {
                        // This runs before the attachment check, so it is called even when no view
                        // is attached.
                        hideProgress();
                        if (isViewAttached()) {
                            getView().showStep(stepEntity);
                        }
                    }

                    // hideProgress runs for every error. No step left shows completion, a server
                    // refusal its message and any other error the general error message.
                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        // No step left to review
                        if (throwable.getCause() instanceof IndexOutOfBoundsException){
                            if (isViewAttached()){
                                getView().showCompletion();
                            }
                        } else if (throwable.getCause() instanceof ResponseCodeException){
                            if (isViewAttached()){
                                getView().showSnackbar((throwable.getCause()).getMessage());
                            }
                        } else if (isViewAttached()){
                            getView().showMessage(getView().getContext().getString(R.string.GLOBAL_ERROR_MESSAGE_LABEL));
                        }
                    }
                });
    }
}
