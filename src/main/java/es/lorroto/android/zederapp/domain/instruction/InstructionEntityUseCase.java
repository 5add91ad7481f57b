package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.DataSourceFactory;
import es.lorroto.android.zederapp.domain.offline.ConfirmInstructionJob;
import es.lorroto.android.zederapp.domain.offline.ConfirmInstructionWithIdJob;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class InstructionEntityUseCase extends BaseUseCase {

    /**
     * Confirms the instruction by uuid for the logged-in worker and unwraps the response. An error
     * response becomes a ResponseCodeException with its message; otherwise the updated entity is
     * emitted.
     */
    public Single<InstructionEntity> fetchInstructionEntity(final String uuid){

        return getApiService().map(new Function<ApiService,InstructionResponse>() {
            @Override
            public InstructionResponse apply(ApiService apiService) {
                return apiService.confirmInstruction(uuid);
            }
        }).map(new Function<InstructionResponse,InstructionEntity>() {
            @Override
            public InstructionEntity apply(InstructionResponse instructionResponse){
                if(Boolean.TRUE.equals(instructionResponse.isError())){
                    throw new ResponseCodeException(instructionResponse.getErrorMessage());
                }else {
                    return instructionResponse.getData();
                }
            }
        });
    }

    /**
     * Runs synchronously and builds an ApiService from the stored environment on each call rather
     * than using getApiService(), then returns the result entity.
     */
    public InstructionEntity loadInstruction(String key, int level) {

        // Check if environment is set
        if (PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
            // An empty environment is saved as PROD before it is read back.
            PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), "PROD");
        }
        // Stored text that is not an exact Environment constant name makes valueOf throw
        // IllegalArgumentException.
        Environment env = BaseUseCase.Environment.valueOf(PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        return DataSourceFactory.createApiService(env).fetchInstructionById(key, level).getData();
    }

    /**
     * Handles the environment the same way as loadInstruction, and also passes workerId to the
     * service.
     */
    public InstructionEntity loadInstructionById(Long workerId, String key, int level) {

        // Check if environment is set
        if (PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
            PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), "PROD");
        }
        Environment env = BaseUseCase.Environment.valueOf(PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        return DataSourceFactory.createApiService(env).getInstructionForLocation(workerId, key, level).getData();
    }

    /**
     * Hands a ConfirmInstructionJob for uuid to the job manager of App.instance.
     */
    public Single<Boolean> logInstructionEvent(final String uuid){
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                App.instance.getJobManager().addJobInBackground(new ConfirmInstructionJob(uuid));

                return true;
            }
        });
    }

    /**
     * Like logInstructionEvent, but the job also carries workerId.
     */
    public Single<Boolean> saveInstructionEvent(final String instructionUuid, final Long workerId){
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService){
                App.instance.getJobManager().addJobInBackground(new ConfirmInstructionWithIdJob(instructionUuid,workerId));

                return true;
            }
        });
    }
}
