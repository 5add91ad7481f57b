/*
 * Offers four ways to load lists of instruction types. Each method zips the ApiService and
 * preference store Singles and returns the list from a single ApiService call. The preference
 * store is not read in any of the four, but each zip still waits for it, so that store is created
 * for the current environment first.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.functions.BiFunction;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public class InstructionTypes extends BaseUseCase {

    public Single<List<InstructionTypeEntity>> getInstructionTypes() {
        // Plain request for instruction types through getInstructionTypes.
        return Single.zip(getApiService(), getPreferences(), new BiFunction<ApiService, PreferencesStore, List<InstructionTypeEntity>>() {
            @Override
            public List<InstructionTypeEntity> apply(ApiService apiService, PreferencesStore preferencesStore) {
                return apiService.getInstructionTypes();
            }
        });
    }

    /**
     * Returns the list from getInstructionTypesCached rather than the plain request.
     */
    public Single<List<InstructionTypeEntity>> getCachedWorkerTypes() {
        return Single.zip(getApiService(), getPreferences(), new BiFunction<ApiService, PreferencesStore, List<InstructionTypeEntity>>() {
            @Override
            public List<InstructionTypeEntity> apply(ApiService apiService, PreferencesStore preferencesStore) {
                return apiService.getInstructionTypesCached();
            }
        });
    }

    /**
     * Returns the list produced by ApiService.fetchInstructorTypes.
     */
    public Single<List<InstructionTypeEntity>> fetchInstructorTypes() {
        return Single.zip(getApiService(), getPreferences(), new BiFunction<ApiService, PreferencesStore, List<InstructionTypeEntity>>() {
            @Override
            public List<InstructionTypeEntity> apply(ApiService apiService, PreferencesStore preferencesStore) {
                return apiService.fetchInstructorTypes();
            }
        });
    }

    /**
     * Returns the list produced by ApiService.fetchWorkerTypes; an error from the call ends the
     * Single.
     */
    public Single<List<InstructionTypeEntity>> fetchWorkerTypes() {
        return Single.zip(getApiService(), getPreferences(), new BiFunction<ApiService, PreferencesStore, List<InstructionTypeEntity>>() {
            @Override
            public List<InstructionTypeEntity> apply(ApiService apiService, PreferencesStore preferencesStore) {
                return apiService.fetchWorkerTypes();
            }
        });
    }

}
