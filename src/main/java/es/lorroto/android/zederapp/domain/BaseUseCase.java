/*
 * Gives subclasses their data sources wrapped in Singles, each built for the environment read from
 * stored preferences when the Single is subscribed. Every getter first runs currentEnvironment,
 * then maps the result to a cached instance. The getter rebuilds that instance through
 * DataSourceFactory when it is still null or when the environment differs from the last one
 * recorded. All five getters read and write one shared environment field. Use cases combine these
 * Singles with map or zip, so their work runs only on subscription.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.data.repository.AuthRepository;
import es.lorroto.android.zederapp.data.repository.CurrentUserRepository;
import es.lorroto.android.zederapp.data.repository.NotificationRepository;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

/**
 * Base abstract class for use cases.
 * Data sources are cached and recreated when the stored environment changes.
 */
public abstract class BaseUseCase {

    /**
     * Environment most recently recorded by any getter when it rebuilt a data source; null until
     * the first getter runs.
     */
    private Environment environment;
    private AuthRepository remoteClient;
    private PreferencesStore preferences;
    private NotificationRepository accountStore;
    private CurrentUserRepository localStore;
    private ApiService apiService;

    /**
     * Deferred through fromCallable so the preference is read again on each subscription, not once
     * when the Single is built. A stored name that matches no enum constant makes valueOf throw
     * IllegalArgumentException, which reaches the subscriber as an error.
     */
    private Single<Environment> currentEnvironment() {
        return Single.fromCallable(new Callable<Environment>() {
            @Override
            public Environment call() {
                // Falls back to PROD when no environment is stored yet
                if (es.lorroto.android.zederapp.data.local.PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()).isEmpty()) {
                    es.lorroto.android.zederapp.data.local.PreferencesStore.getInstance().putString(PreferenceKey.ENVIRONMENT.getKey(),"PROD");
                }
                // Reads the data.local singleton store directly, not the repository
                // PreferencesStore type, so the environment is known before any
                // environment-specific store exists.
                return Environment.valueOf(es.lorroto.android.zederapp.data.local.PreferencesStore.getInstance().getString(PreferenceKey.ENVIRONMENT.getKey()));
            }
        });
    }

    /**
     * Emits the auth client for the current environment. For example, if the client was built
     * under PROD and DEMO is now stored, a new client is created; a second call under DEMO returns
     * that same object.
     */
    protected Single<AuthRepository> getRemoteClient() {
        return currentEnvironment().map(new Function<Environment, AuthRepository>() {
            @Override
            public AuthRepository apply(Environment environment) {
                // Enum constants are singletons, so comparing with != is enough to detect a change
                // of environment.
                if (environment != BaseUseCase.this.environment || remoteClient == null) {
                    BaseUseCase.this.environment = environment;
                    remoteClient = DataSourceFactory.createDataSource(environment);
                }
                return remoteClient;
            }
        });
    }

    /**
     * Same caching rule as getRemoteClient, with the store built by
     * DataSourceFactory.createPreferences.
     */
    protected Single<PreferencesStore> getPreferences() {
        return currentEnvironment().map(new Function<Environment, PreferencesStore>() {
            @Override
            public PreferencesStore apply(Environment environment) {
                if (environment != BaseUseCase.this.environment || preferences == null) {
                    BaseUseCase.this.environment = environment;
                    preferences = DataSourceFactory.createPreferences(environment);
                }
                return preferences;
            }
        });
    }

    /**
     * Same caching rule as getRemoteClient, with the repository built by
     * DataSourceFactory.createCache.
     */
    protected Single<NotificationRepository> getAccountStore() {
        return currentEnvironment().map(new Function<Environment, NotificationRepository>() {
            @Override
            public NotificationRepository apply(Environment environment) {
                if (environment != BaseUseCase.this.environment || accountStore == null) {
                    BaseUseCase.this.environment = environment;
                    accountStore = DataSourceFactory.createCache(environment);
                }
                return accountStore;
            }
        });
    }

    /**
     * Same caching rule as getRemoteClient, with the store built by
     * DataSourceFactory.createLocalStore.
     */
    protected Single<CurrentUserRepository> getLocalStore() {
        return currentEnvironment().map(new Function<Environment, CurrentUserRepository>() {
            @Override
            public CurrentUserRepository apply(Environment environment) {
                if (environment != BaseUseCase.this.environment || localStore == null) {
                    BaseUseCase.this.environment = environment;
                    localStore = DataSourceFactory.createLocalStore(environment);
                }
                return localStore;
            }
        });
    }

    /**
     * Same caching rule as getRemoteClient; most use cases in this package start from this getter.
     */
    protected Single<ApiService> getApiService() {
        return currentEnvironment().map(new Function<Environment, ApiService>() {
            @Override
            public ApiService apply(Environment environment) {
                if (environment != BaseUseCase.this.environment || apiService == null) {
                    BaseUseCase.this.environment = environment;
                    apiService = DataSourceFactory.createApiService(environment);
                }
                return apiService;
            }
        });
    }

    /**
     * Constant names must match the strings stored under the ENVIRONMENT key, because
     * currentEnvironment converts them with valueOf.
     */
    public enum Environment {
        PROD, DEMO, INT, MOCK
    }

}
