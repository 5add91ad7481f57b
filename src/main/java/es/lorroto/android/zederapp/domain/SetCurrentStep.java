/*
 * Accepts a review step through ApiService, then records its number under DATA_REVIEW_CURRENT_STEP
 * in the local singleton store, not the environment-specific store from getPreferences. The number
 * is written only after acceptStep returns; if that call throws, nothing is stored and the Single
 * fails.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.Single;
import io.reactivex.functions.Function;

public class SetCurrentStep extends BaseUseCase {

    public Single<Boolean> acceptStep(final int stepNumber) {
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                apiService.acceptStep(stepNumber);
                // DataReview.nextStep goes on from the step accepted last
                PreferencesStore.getInstance().putInt(PreferenceKey.DATA_REVIEW_CURRENT_STEP.getKey(), stepNumber);
                return true;
            }
        });
    }
}
