package es.lorroto.android.zederapp.domain;

import com.google.gson.f;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.worker.step.DataReviewEntity;
import es.lorroto.android.zederapp.data.entity.worker.step.StepEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.c.b_2;
import io.reactivex.k;

public class DataReview extends BaseUseCase {

    public k<DataReviewEntity> getDataReview() {

        return k.a(getApiService(), getPreferences(),
                new b_2<ApiService, PreferencesStore, DataReviewEntity>() {
            @Override
            public DataReviewEntity a(ApiService apiService, PreferencesStore preferencesStore) {
                DataReviewEntity dataReview = apiService.getDataReview();
                preferencesStore.putString(PreferenceKey.DATA_REVIEW.getKey(), new f().a(dataReview));
                return dataReview;
            }
        });
    }

    public k<StepEntity> nextStep() {
        return k.a(getApiService(), getPreferences(), new b_2<ApiService, PreferencesStore, StepEntity>() {
           @Override
            public StepEntity a(ApiService apiService, PreferencesStore preferencesStore) {

                StepEntity currentStep = apiService.getStep(preferencesStore.getInt(PreferenceKey.DATA_REVIEW_CURRENT_STEP.getKey()) + 1);
                if(currentStep != null) {
                    preferencesStore.putInt(PreferenceKey.DATA_REVIEW_CURRENT_STEP.getKey(), currentStep.getNumber());
                } else{

                    preferencesStore.putBoolean(PreferenceKey.GRID_DATA.getKey(), true);
                }

                return currentStep;
            }
        });
    }
}
