/*
 * Drives the data review. getDataReview loads the review and caches it as JSON in preferences.
 * nextStep advances to the step after the number stored under DATA_REVIEW_CURRENT_STEP. Both
 * methods zip the ApiService and preference store Singles, so their work starts only after both
 * have emitted.
 */
package es.lorroto.android.zederapp.domain;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.worker.step.DataReviewEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.StepEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.functions.BiFunction;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class DataReview extends BaseUseCase {

    public Single<DataReviewEntity> getDataReview() {

        return Single.zip(getApiService(), getPreferences(),
                new BiFunction<ApiService, PreferencesStore, DataReviewEntity>() {
            @Override
            public DataReviewEntity apply(ApiService apiService, PreferencesStore preferencesStore) {
                DataReviewEntity dataReview = apiService.getDataReview();
                // Caches the fetched review as JSON under DATA_REVIEW before emitting it, so later
                // readers can rebuild it from preferences.
                preferencesStore.putString(PreferenceKey.DATA_REVIEW.getKey(), new Gson().toJson(dataReview));
                return dataReview;
            }
        });
    }

    public Single<StepEntity> nextStep() {
        return Single.zip(getApiService(), getPreferences(), new BiFunction<ApiService, PreferencesStore, StepEntity>() {
           @Override
            public StepEntity apply(ApiService apiService, PreferencesStore preferencesStore) {

                // Requests the stored step number plus one; for example, a stored 2 asks for step
                // 3.
                StepEntity currentStep = apiService.getStep(preferencesStore.getInt(PreferenceKey.DATA_REVIEW_CURRENT_STEP.getKey()) + 1);
                if(currentStep != null) {
                    // Stores the number reported by the returned step, so the next call continues
                    // from it.
                    preferencesStore.putInt(PreferenceKey.DATA_REVIEW_CURRENT_STEP.getKey(), currentStep.getNumber());
                } else{

                    // GRID_DATA is written before the throw, so the flag stays set even though the
                    // Single ends in error.
                    preferencesStore.putBoolean(PreferenceKey.GRID_DATA.getKey(), true);
                    // No step left: ends as a step number past the list does, which shows completion
                    throw new RuntimeException(new IndexOutOfBoundsException("No step after the last one"));
                }

                return currentStep;
            }
        });
    }
}
