package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.k;

public class InstructionSeenUseCase extends BaseUseCase{

    /**
     * Marking an instruction as seen calls deleteInstruction with the uuid; no response from that
     * call is passed on.
     */
    public k<Boolean> markInstructionSeen(final String uuid){

        return getApiService().b(new io.reactivex.c.e<ApiService, Boolean>() {
            @Override
            public Boolean a(ApiService apiService) {
                apiService.deleteInstruction(uuid);
                return null;
            }
        });
    }
}
