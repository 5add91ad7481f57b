package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.DataSourceFactory;
import es.lorroto.android.zederapp.domain.offline.AddInstructionJob;

import io.reactivex.k;

public class InstructionUseCase extends BaseUseCase {

    public k<InstructionResponse> fetchInstruction(final String uuid){

        return getApiService().b(new io.reactivex.c.e<ApiService,InstructionResponse>() {
            @Override
            public InstructionResponse a(ApiService apiService) {
                return apiService.getInstructionByName(uuid);
            }
        });
    }

    /**
     * Runs synchronously and builds its own ApiService from the stored environment instead of
     * using getApiService().
     */
    public InstructionResponse getInstructionResponse(String key, int level){

        // Check if environment is set
        if (PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
            // An empty stored environment is saved as PROD, so later reads also see PROD.
            PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), "PROD");
        }

        // valueOf throws IllegalArgumentException unless the stored text exactly matches an
        // Environment constant name.
        Environment env = BaseUseCase.Environment.valueOf(PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        return DataSourceFactory.createApiService(env).fetchInstructionByCode(key, level);
    }

    /**
     * Hands an AddInstructionJob for uuid to the job manager held by App.JobManagerHolder instead
     * of calling the ApiService directly.
     */
    public k<Boolean> trackInstructionView(final String uuid){
        return getApiService().b(new io.reactivex.c.e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService) {
                App.JobManagerHolder.getJobManager().a(new AddInstructionJob(uuid));
                return null;
            }
        });
    }
}
