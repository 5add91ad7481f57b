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
     * Confirms the instruction by id for the logged-in worker and unwraps the response. An error
     * response becomes a ResponseCodeException with its message; otherwise the updated entity is
     * emitted.
     */
    public Single<InstructionEntity> confirmInstruction(final String instructionId){

        return getApiService().map(new Function<ApiService,InstructionResponse>() {
            @Override
            public InstructionResponse apply(ApiService apiService) {
                return apiService.confirmInstruction(instructionId);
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
    public InstructionEntity confirmInstructionFromQueue(String instructionId, int queueCount) {

        // Check if environment is set
        if (PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
            // An empty environment is saved as PROD before it is read back.
            PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), "PROD");
        }
        // Stored text that is not an exact Environment constant name makes valueOf throw
        // IllegalArgumentException.
        Environment env = BaseUseCase.Environment.valueOf(PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        return DataSourceFactory.createApiService(env).confirmInstructionFromQueue(instructionId, queueCount).getData();
    }

    /**
     * Handles the environment the same way as confirmInstructionFromQueue, and also passes workerId
     * to the service.
     */
    public InstructionEntity confirmInstructionForWorkerFromQueue(Long workerId, String instructionId, int queueCount) {

        // Check if environment is set
        if (PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
            PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), "PROD");
        }
        Environment env = BaseUseCase.Environment.valueOf(PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        return DataSourceFactory.createApiService(env).confirmInstructionForWorkerFromQueue(workerId, instructionId, queueCount).getData();
    }

    /**
     * Hands a ConfirmInstructionJob for instructionId to the job manager of App.instance.
     */
    public Single<Boolean> queueConfirmInstruction(final String instructionId){
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                App.instance.getJobManager().addJobInBackground(new ConfirmInstructionJob(instructionId));

                return true;
            }
        });
    }

    /**
     * Like queueConfirmInstruction, but the job also carries workerId.
     */
    public Single<Boolean> queueConfirmInstructionForWorker(final String instructionId, final Long workerId){
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService){
                App.instance.getJobManager().addJobInBackground(new ConfirmInstructionWithIdJob(instructionId,workerId));

                return true;
            }
        });
    }
}
