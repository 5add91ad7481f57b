package es.lorroto.android.zederapp.domain.instruction;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.entity.instruction.media.InstructionMediaEntity;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.domain.BaseUseCase;
import es.lorroto.android.zederapp.domain.DataSourceFactory;
import es.lorroto.android.zederapp.domain.offline.UploadInstructionPhotoJob;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;

public class InstructionMediaUploadUseCase extends BaseUseCase{


    /**
     * Uploads the file through the ApiService from getApiService() and emits the resulting media
     * entity.
     */
    public Single<InstructionMediaEntity> uploadMedia(final File file){

        return getApiService().map(new Function<ApiService,InstructionMediaEntity>() {
            @Override
            public InstructionMediaEntity apply(ApiService apiService) {
                return apiService.uploadInstructionMedia(file);
            }
        });
    }

    /**
     * Synchronous upload that builds an ApiService from the stored environment, saving PROD when
     * the value is empty, and passes instructionGuid and queueCount along.
     */
    public InstructionMediaEntity uploadMediaFromQueue(File file, String instructionGuid, int queueCount) {

        // Check if environment is set
        if (PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
            PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), "PROD");
        }

        // The stored text must exactly name an Environment constant, otherwise valueOf throws
        // IllegalArgumentException.
        BaseUseCase.Environment env = BaseUseCase.Environment.valueOf(PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        return DataSourceFactory.createApiService(env).uploadMediaFile(file, instructionGuid, queueCount);
    }

    /**
     * Hands an UploadInstructionPhotoJob holding file and instructionGuid to the App job manager
     * instead of uploading here.
     */
    public Single<Boolean> queueUploadMedia(final File file, final String instructionGuid){
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                App.instance.getJobManager().addJobInBackground(
                        new UploadInstructionPhotoJob(file, instructionGuid));

                return true;
            }
        });
    }
}
