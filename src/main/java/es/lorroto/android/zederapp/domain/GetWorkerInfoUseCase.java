package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.worker.info.WorkerInfoResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;

import io.reactivex.k;

public class GetWorkerInfoUseCase extends BaseUseCase{

    /**
     * Fetches worker info by id; workerId is a boxed Long and reaches getWorkerInfo unchanged,
     * null included.
     */
    public k<WorkerInfoResponse> fetchWorkerInfo(final Long workerId){

        return getApiService().b(new io.reactivex.c.e<ApiService,WorkerInfoResponse>() {
            @Override
            public WorkerInfoResponse a(ApiService apiService) {
                return apiService.getWorkerInfo(workerId);
            }
        });
    }
}
