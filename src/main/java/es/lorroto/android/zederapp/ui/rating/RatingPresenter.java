/*
 * Loads a rating's questions, tracks whether all are answered and saves the whole rating. The
 * first successful fetch is cached in ratingResponse, so later loads, such as after a reconnect,
 * reuse it and keep the answers already given. The questions field is the list handed to the view,
 * and the adapter writes answers into its entities. Fetches and saves run on the io scheduler and
 * report on the main thread, and results reach the view only while it is attached.
 */
package es.lorroto.android.zederapp.ui.rating;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.entity.rating.RatingQuestionEntity;
import es.lorroto.android.zederapp.data.entity.rating.RatingResponse;
import es.lorroto.android.zederapp.domain.GetRatingUseCase;
import es.lorroto.android.zederapp.domain.Rating;
import es.lorroto.android.zederapp.ui.base.BasePresenterImpl;
import es.lorroto.android.zederapp.ui.base.MvpView;

import java.util.List;

public class RatingPresenter extends BasePresenterImpl<RatingPresenter.RatingView>{
    /**
     * Null until the first load, which checkAllAnswered relies on.
     */
    List<RatingQuestionEntity> questions;
    /**
     * Cached first response, and saveRating serializes this object as a whole.
     */
    RatingResponse ratingResponse;

    public interface RatingView extends MvpView{
        void showQuestions(List<RatingQuestionEntity> questionEntityList);
        String getRatingId();
        void enableDoneButton();
    }

    public RatingPresenter(RatingView view) {
        super(view);
    }

    public void loadRating() {
        // The progress indicator is shown before the attach check, and showQuestions hides it.
        showProgress();
        if(isViewAttached())
            fetchRating(getView().getRatingId());
    }

    public void fetchRating(String ratingID){
        // With a cached response, no request is made and the rating id is ignored.
        if(ratingResponse != null) {
            questions = ratingResponse.getData().getQuestions();
            if (isViewAttached())
                getView().showQuestions(questions);
        } else {
            new GetRatingUseCase().fetchRating(ratingID)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.observers.DisposableSingleObserver<RatingResponse>() {
                              @Override
                              public void onSuccess(RatingResponse value) {
                                  handleRating(value);
                              }
    
                              void handleRating(RatingResponse value) {
                                  // A response that arrives after the view has detached is dropped
                                  // and not cached, so the next load fetches it again.
                                  if(isViewAttached()) {
                                      ratingResponse = value;
                                      questions = ratingResponse.getData().getQuestions();
                                      getView().showQuestions(questions);
                                  }
                              }
    
                              @Override
                              public void onError(Throwable e) {
                                  if(isViewAttached())
                                      handleError(getView().getContext(), e);
                              }
                          }
                    );
        }
    }

    public void checkAllAnswered() {
        // Nothing is answered before the questions are loaded.
        if(questions == null)
            return;
        // Any null value keeps this false, and an empty list leaves it true, so the Done button is
        // enabled. For example, values -1, null and 1 leave it false.
        boolean allAnsered = true;
        for(RatingQuestionEntity question : questions) {
            if(question.getValue() == null)
                allAnsered = false;
        }
        if(allAnsered && isViewAttached())
            getView().enableDoneButton();
    }

    public void saveRating() {
        // The cached response goes to the save call as one JSON string built by Gson.
        new Rating().saveRating(new Gson().toJson(ratingResponse))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<RatingResponse>() {
                    @Override
                     public void onSuccess(RatingResponse value) {
                        handleSaved(value);
                    }

                    void handleSaved(RatingResponse value) {
                        if(isViewAttached()) {
                            // On success, the view is closed and the snackbar is requested, both
                            // only while the view is attached.
                            getView().finish();
                            getView().showSnackbar("Rating saved");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(isViewAttached())
                            handleError(getView().getContext(), e);
                    }

                }
                );
    }
}
