/*
 * Loads the instruction list through ApiService. retry(2) resubscribes after an error up to two
 * more times, giving three attempts, and each attempt re-reads the environment.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionListResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class InstructionList extends BaseUseCase{

    public Single<InstructionListResponse> getInstructionList() {
        return getApiService().map(new Function<ApiService, InstructionListResponse>() {
            @Override
            public InstructionListResponse apply(ApiService apiService) {
                return apiService.getInstructionList();
            }
        }).retry(2L);
    }
}
