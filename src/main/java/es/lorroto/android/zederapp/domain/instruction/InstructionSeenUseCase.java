/*
 * Deletes one instruction through the ApiService from getApiService() and emits true once the call
 * returns.
 */
package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class InstructionSeenUseCase extends BaseUseCase{

    /**
     * Deletes the instruction by id; no response from that call is passed on.
     */
    public Single<Boolean> deleteInstruction(final String instructionId){

        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                apiService.deleteInstruction(instructionId);
                // true only means that deleteInstruction did not throw; an exception becomes the
                // Single's error instead.
                return true;
            }
        });
    }
}
