package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.instruction.type.InstructionTypeEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.c.b_2;
import io.reactivex.k;

import java.util.List;

public class InstructionTypes extends BaseUseCase {

    public k<List<InstructionTypeEntity>> getInstructionTypes() {
        return k.a(getApiService(), getPreferences(), new b_2<ApiService, PreferencesStore, List<InstructionTypeEntity>>() {
            @Override
            public List<InstructionTypeEntity> a(ApiService apiService, PreferencesStore preferencesStore) {
                return apiService.getInstructionTypes();
            }
        });
    }

    public k<List<InstructionTypeEntity>> getOpenTypes() {
        return k.a(getApiService(), getPreferences(), new b_2<ApiService, PreferencesStore, List<InstructionTypeEntity>>() {
            @Override
            public List<InstructionTypeEntity> a(ApiService apiService, PreferencesStore preferencesStore) {
                return apiService.getInstructionTypesCached();
            }
        });
    }

    public k<List<InstructionTypeEntity>> getClosedTypes() {
        return k.a(getApiService(), getPreferences(), new b_2<ApiService, PreferencesStore, List<InstructionTypeEntity>>() {
            @Override
            public List<InstructionTypeEntity> a(ApiService apiService, PreferencesStore preferencesStore) {
                return apiService.getInstructionTypesRemote();
            }
        });
    }

    public k<List<InstructionTypeEntity>> getPendingTypes() {
        return k.a(getApiService(), getPreferences(), new b_2<ApiService, PreferencesStore, List<InstructionTypeEntity>>() {
            @Override
            public List<InstructionTypeEntity> a(ApiService apiService, PreferencesStore preferencesStore) {
                return apiService.getInstructionTypesLocal();
            }
        });
    }

}
