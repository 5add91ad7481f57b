package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.entity.instruction.InstructionListResponse;
import es.lorroto.android.zederapp.data.repository.ApiService;
import io.reactivex.c.e;
import io.reactivex.k;

public class InstructionList extends BaseUseCase{

    public k<InstructionListResponse> getInstructionList() {
        return getApiService().b(new e<ApiService, InstructionListResponse>() {
            @Override
            public InstructionListResponse a(ApiService apiService) {
                return apiService.getInstructionList();
            }
        }).a(2L);
    }
}
