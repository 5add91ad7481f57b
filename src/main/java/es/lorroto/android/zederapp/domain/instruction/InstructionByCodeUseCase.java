package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class InstructionByCodeUseCase extends BaseUseCase{

    /**
     * Sends the instruction JSON as an update through updateInstruction and emits the raw
     * InstructionResponse without unwrapping it or checking hasError().
     */
    public Single<InstructionResponse> updateInstruction(final String instructionJson){

        return getApiService().map(new Function<ApiService,InstructionResponse>() {
            @Override
            public InstructionResponse apply(ApiService apiService) {
                return apiService.updateInstruction(instructionJson);
            }
        });
    }
}
