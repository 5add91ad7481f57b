package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionEntity;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class Instruction extends BaseUseCase {

    public k<InstructionEntity> getInstruction(final String uuid) {
        return getApiService().b(new e<ApiService, InstructionEntity>() {
            @Override
            public InstructionEntity a(ApiService apiService) {
                return apiService.getInstructionEntity(uuid);
            }
        });
    }
}
