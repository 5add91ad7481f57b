/*
 * Maps the ApiService from getApiService() to the WorkerInfoResponse of getWorkerInfo for one
 * worker id, and emits the raw response with no isError check.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.worker.info.WorkerInfoResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class GetWorkerInfoUseCase extends BaseUseCase{

    public Single<WorkerInfoResponse> fetchWorkerInfo(final Long workerId){

        return getApiService().map(new Function<ApiService,WorkerInfoResponse>() {
            @Override
            public WorkerInfoResponse apply(ApiService apiService) {
                // workerId is a boxed Long and reaches the service even when null.
                return apiService.getWorkerInfo(workerId);
            }
        });
    }
}
