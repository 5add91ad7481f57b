package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.data.repository.AuthRepository;
import es.lorroto.android.zederapp.data.repository.CurrentUserRepository;
import es.lorroto.android.zederapp.data.repository.NotificationRepository;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import es.lorroto.android.zederapp.data.repository.local.PreferencesHelper;
import io.reactivex.c.e;
import io.reactivex.k;

import java.util.concurrent.Callable;

/**
 * Base abstract class for use cases.
 * Data sources are cached and recreated when the stored environment changes.
 */
public abstract class BaseUseCase {

    private Environment environment;
    private AuthRepository remoteClient;
    private PreferencesStore preferences;
    private NotificationRepository accountStore;
    private CurrentUserRepository localStore;
    private ApiService apiService;

    private k<Environment> loadEnvironment() {
        return k.b(new Callable<Environment>() {
            @Override
            public Environment call() {
                // Falls back to PROD when no environment is stored yet
                if (PreferencesHelper.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
                    PreferencesHelper.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(),"PROD");
                }
                return Environment.valueOf(PreferencesHelper.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
            }
        });
    }

    protected k<AuthRepository> getRemoteClient() {
        return loadEnvironment().b(new e<Environment, AuthRepository>() {
            @Override
            public AuthRepository a(Environment environment) {
                if (environment != BaseUseCase.this.environment || remoteClient == null) {
                    BaseUseCase.this.environment = environment;
                    remoteClient = DataSourceFactory.createDataSource(environment);
                }
                return remoteClient;
            }
        });
    }

    protected k<PreferencesStore> getPreferences() {
        return loadEnvironment().b(new e<Environment, PreferencesStore>() {
            @Override
            public PreferencesStore a(Environment environment) {
                if (environment != BaseUseCase.this.environment || preferences == null) {
                    BaseUseCase.this.environment = environment;
                    preferences = DataSourceFactory.createPreferences(environment);
                }
                return preferences;
            }
        });
    }

    protected k<NotificationRepository> getAccountStore() {
        return loadEnvironment().b(new e<Environment, NotificationRepository>() {
            @Override
            public NotificationRepository a(Environment environment) {
                if (environment != BaseUseCase.this.environment || accountStore == null) {
                    BaseUseCase.this.environment = environment;
                    accountStore = DataSourceFactory.createCache(environment);
                }
                return accountStore;
            }
        });
    }

    protected k<CurrentUserRepository> getLocalStore() {
        return loadEnvironment().b(new e<Environment, CurrentUserRepository>() {
            @Override
            public CurrentUserRepository a(Environment environment) {
                if (environment != BaseUseCase.this.environment || localStore == null) {
                    BaseUseCase.this.environment = environment;
                    localStore = DataSourceFactory.createLocalStore(environment);
                }
                return localStore;
            }
        });
    }

    protected k<ApiService> getApiService() {
        return loadEnvironment().b(new e<Environment, ApiService>() {
            @Override
            public ApiService a(Environment environment) {
                if (environment != BaseUseCase.this.environment || apiService == null) {
                    BaseUseCase.this.environment = environment;
                    apiService = DataSourceFactory.createApiService(environment);
                }
                return apiService;
            }
        });
    }

    public enum Environment {
        PROD, DEMO, INT, MOCK
    }

}
