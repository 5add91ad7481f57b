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

import io.reactivex.k;

public class InstructionEntityUseCase extends BaseUseCase {

    /**
     * Fetches by uuid and unwraps the response. An error response becomes a ResponseCodeException
     * with its code; otherwise the result entity is emitted.
     */
    public k<InstructionEntity> fetchInstructionEntity(final String uuid){

        return getApiService().b(new io.reactivex.c.e<ApiService,InstructionResponse>() {
            @Override
            public InstructionResponse a(ApiService apiService) {
                return apiService.getInstructionByUuid(uuid);
            }
        }).b(new io.reactivex.c.e<InstructionResponse,InstructionEntity>() {
            @Override
            public InstructionEntity a(InstructionResponse instructionResponse){
                if(instructionResponse.hasError()){
                    throw new ResponseCodeException(instructionResponse.getResponseCode());
                }else {
                    return instructionResponse.getResult();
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
        return DataSourceFactory.createApiService(env).fetchInstructionById(key, level).getResult();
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
        return DataSourceFactory.createApiService(env).getInstructionForLocation(workerId, key, level).getResult();
    }

    /**
     * Hands a ConfirmInstructionJob for uuid to the job manager held by App.JobManagerHolder.
     */
    public k<Boolean> logInstructionEvent(final String uuid){
        return getApiService().b(new io.reactivex.c.e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService) {
                App.JobManagerHolder.getJobManager().a(new ConfirmInstructionJob(uuid));

                return null;
            }
        });
    }

    /**
     * Like logInstructionEvent, but the job also carries workerId.
     */
    public k<Boolean> saveInstructionEvent(final String instructionUuid, final Long workerId){
        return getApiService().b(new io.reactivex.c.e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService){
                App.JobManagerHolder.getJobManager().a(new ConfirmInstructionWithIdJob(instructionUuid,workerId));

                return null;
            }
        });
    }
}
