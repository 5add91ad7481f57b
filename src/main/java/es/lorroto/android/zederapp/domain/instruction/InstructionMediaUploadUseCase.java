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
     * the value is empty, and passes language and level along.
     */
    public InstructionMediaEntity uploadMediaWithOptions(File file, String language, int level) {

        // Check if environment is set
        if (PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
            PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(), "PROD");
        }

        // The stored text must exactly name an Environment constant, otherwise valueOf throws
        // IllegalArgumentException.
        BaseUseCase.Environment env = BaseUseCase.Environment.valueOf(PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
        return DataSourceFactory.createApiService(env).uploadMediaFile(file, language, level);
    }

    /**
     * Hands an UploadInstructionPhotoJob holding file and mediaType to the App job manager instead
     * of uploading here.
     */
    public Single<Boolean> saveMedia(final File file, final String mediaType){
        return getApiService().map(new Function<ApiService, Boolean>() {
            @Override
            public Boolean apply(ApiService apiService) {
                App.instance.getJobManager().addJobInBackground(
                        new UploadInstructionPhotoJob(file, mediaType));

                return true;
            }
        });
    }
}
