/*
 * Fetches worker lists from the ApiService either by instruction type or by location id, each as a
 * Single. Both methods chain two maps on getApiService(): the first makes the remote call, and the
 * second turns an error response into a ResponseCodeException or else unwraps the worker list.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.instruction.workers.InstructionWorkersResponse;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;
import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public class GetInstructionWorkersUseCase extends BaseUseCase{

    public Single<List<UserEntity>> getInstructionWorkers(final String instructionType){

        return getApiService().map(new Function<ApiService,InstructionWorkersResponse>() {
            @Override
            public InstructionWorkersResponse apply(ApiService apiService) {
                // A null type is replaced by an empty string, so the service is never called with
                // null.
                return instructionType != null ? apiService.getInstructionWorkers(instructionType) :
                        apiService.getInstructionWorkers("");
            }
        }).map(new Function<InstructionWorkersResponse, List<UserEntity>>() {
            @Override
            public List<UserEntity> apply(InstructionWorkersResponse response) {
                // Boolean.TRUE.equals treats a null isError() the same as false, so such a
                // response is unwrapped rather than failing.
                if(Boolean.TRUE.equals(response.isError())) {
                    // Thrown inside map, the exception reaches subscribers as an error signal
                    // instead of a list.
                    throw new ResponseCodeException(response.getErrorMessage());
                }else {
                    // In RxJava 2, a null list from getWorkerList makes map signal a
                    // NullPointerException rather than emit.
                    return response.getWorkerList();
                }
            }
        });
    }

    /**
     * Same steps as getInstructionWorkers, but the workers come from getTransferWorkers.
     */
    public Single<List<UserEntity>> getTransferWorkers(final String locationId){

        return getApiService().map(new Function<ApiService,InstructionWorkersResponse>() {
            @Override
            public InstructionWorkersResponse apply(ApiService apiService) {
                // As with instructionType above, a null locationId is sent as an empty string.
                return locationId != null ? apiService.getTransferWorkers(locationId) :
                        apiService.getTransferWorkers("");
            }
        }).map(new Function<InstructionWorkersResponse, List<UserEntity>>() {
            @Override
            public List<UserEntity> apply(InstructionWorkersResponse response) {
                if(Boolean.TRUE.equals(response.isError())) {
                    throw new ResponseCodeException(response.getErrorMessage());
                }else {
                    return response.getWorkerList();
                }
            }
        });
    }

}
