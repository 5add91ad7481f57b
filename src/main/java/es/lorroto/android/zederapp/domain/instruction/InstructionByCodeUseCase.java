package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.k;

public class InstructionByCodeUseCase extends BaseUseCase{

    /**
     * Looks the instruction up by code through getInstructionByKey and emits the raw
     * InstructionResponse without unwrapping it or checking hasError().
     */
    public k<InstructionResponse> fetchInstructionByCode(final String code){

        return getApiService().b(new io.reactivex.c.e<ApiService,InstructionResponse>() {
            @Override
            public InstructionResponse a(ApiService apiService) {
                return apiService.getInstructionByKey(code);
            }
        });
    }
}
