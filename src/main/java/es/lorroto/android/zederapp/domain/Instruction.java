/*
 * Loads one instruction by its uuid through ApiService and emits the InstructionEntity returned.
 * Exceptions become the Single's error.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class Instruction extends BaseUseCase {

    public Single<InstructionEntity> getInstruction(final String uuid) {
        return getApiService().map(new Function<ApiService, InstructionEntity>() {
            @Override
            public InstructionEntity apply(ApiService apiService) {
                return apiService.getInstructionEntity(uuid);
            }
        });
    }
}
