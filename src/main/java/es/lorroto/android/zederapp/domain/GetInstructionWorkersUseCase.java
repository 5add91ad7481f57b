package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.instruction.workers.InstructionWorkersResponse;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.k;

import java.util.List;

/**
 * Both methods turn an InstructionWorkersResponse into its user list, or into an error that
 * carries the response code.
 */
public class GetInstructionWorkersUseCase extends BaseUseCase{

    public k<List<UserEntity>> getInstructionWorkers(final String instructionUuid){

        return getApiService().b(new io.reactivex.c.e<ApiService,InstructionWorkersResponse>() {
            @Override
            public InstructionWorkersResponse a(ApiService apiService) {
                ApiService service = apiService;
                // A null uuid is replaced by an empty string, so the service is never called with
                // null.
                return instructionUuid != null ? service.getInstructionWorkers(instructionUuid) :
                        service.getInstructionWorkers("");
            }
        }).b(new io.reactivex.c.e<InstructionWorkersResponse, List<UserEntity>>() {
            @Override
            public List<UserEntity> a(InstructionWorkersResponse response) {
                // An error response is thrown as ResponseCodeException instead of producing a
                // list.
                if(response.hasError()) {
                    throw new ResponseCodeException(response.getResponseCode());
                }else {
                    return response.getResult();
                }
            }
        });
    }

    /**
     * Same steps as getInstructionWorkers, but the workers come from getInstructionWorkersForStep.
     */
    public k<List<UserEntity>> getInstructionWorkersList(final String instructionUuid){

        return getApiService().b(new io.reactivex.c.e<ApiService,InstructionWorkersResponse>() {
            @Override
            public InstructionWorkersResponse a(ApiService apiService) {
                ApiService service = apiService;
                return instructionUuid != null ? service.getInstructionWorkersForStep(instructionUuid) :
                        service.getInstructionWorkersForStep("");
            }
        }).b(new io.reactivex.c.e<InstructionWorkersResponse, List<UserEntity>>() {
            @Override
            public List<UserEntity> a(InstructionWorkersResponse response) {
                if(response.hasError()) {
                    throw new ResponseCodeException(response.getResponseCode());
                }else {
                    return response.getResult();
                }
            }
        });
    }

}
