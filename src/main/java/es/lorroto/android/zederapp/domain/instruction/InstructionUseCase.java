/*
 * Creates instructions in three ways: directly as a Single, synchronously with a queue count, or
 * by queueing an AddInstructionJob. The synchronous path ignores getApiService() and builds its
 * own ApiService from the environment saved in preferences. When that saved value is empty, it
 * first stores PROD.
 */
package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.DataSourceFactory;
import es.lorroto.android.zederapp.domain.offline.AddInstructionJob;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class InstructionUseCase extends BaseUseCase {

    /**
     * Emits the raw InstructionResponse, so callers must check it for errors themselves.
     */
    public Single<InstructionResponse> createInstruction(final String instructionJson){

        return getApiService().map(new Function<ApiService,InstructionResponse>() {
            @Override
            public InstructionResponse apply(ApiService apiService) {
                return apiService.createInstruction(instructionJson);
            }
        });
    }

    /**
     * Returns the response directly rather than as a Single, and passes queueCount through to the
     * ApiService unchanged.
     */
    public InstructionResponse createInstructionFromQueue(String instructionJson, int queueCount){

        // Check if environment is set
        if (PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
            // The default is persisted, so every later read of this key, here or elsewhere, also
            // sees PROD.
            PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), "PROD");
        }

        // valueOf throws IllegalArgumentException unless the stored text exactly matches an
        // Environment constant name.
        Environment env = BaseUseCase.Environment.valueOf(PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        // Each call gets a new ApiService object from the factory.
        return DataSourceFactory.createApiService(env).createInstructionFromQueue(instructionJson, queueCount);
    }

    /**
     * Hands an AddInstructionJob for instructionJson to the job manager of App.instance instead
     * of calling the ApiService directly.
     */
    public Single<Boolean> queueAddInstruction(final String instructionJson){
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                // Emits true once the job is handed over, not when the instruction is created; the
                // ApiService argument is unused.
                App.instance.getJobManager().addJobInBackground(new AddInstructionJob(instructionJson));
                return true;
            }
        });
    }
}
