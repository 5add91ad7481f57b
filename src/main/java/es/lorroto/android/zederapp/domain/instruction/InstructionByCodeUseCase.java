package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class InstructionByCodeUseCase extends BaseUseCase{

    /**
     * Looks the instruction up by code through getInstructionByKey and emits the raw
     * InstructionResponse without unwrapping it or checking hasError().
     */
    public Single<InstructionResponse> fetchInstructionByCode(final String code){

        return getApiService().map(new Function<ApiService,InstructionResponse>() {
            @Override
            public InstructionResponse apply(ApiService apiService) {
                return apiService.getInstructionByKey(code);
            }
        });
    }
}
