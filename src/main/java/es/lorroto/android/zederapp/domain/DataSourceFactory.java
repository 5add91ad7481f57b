/*
 * Chooses, for each of five data interfaces, the implementation to hand to callers from a
 * BaseUseCase.Environment value, so use cases can depend on the interfaces alone. Each method is a
 * stateless static switch, and the methods neither call one another nor share fields.
 */
package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.local.LoggedUserStore;
import es.lorroto.android.zederapp.data.local.PushRegistrationService;
import es.lorroto.android.zederapp.data.local.RemoteUserService;
import es.lorroto.android.zederapp.data.local.RemoteWorkerDataSource;
import es.lorroto.android.zederapp.data.fake.MockAuthRepository;
import es.lorroto.android.zederapp.data.fake.MockCurrentUserRepository;
import es.lorroto.android.zederapp.data.fake.MockNotificationRepository;
import es.lorroto.android.zederapp.data.fake.MockPreferencesStore;
import es.lorroto.android.zederapp.data.fake.MockWorkerDataSource;
import es.lorroto.android.zederapp.data.repository.ApiService;
import es.lorroto.android.zederapp.data.repository.AuthRepository;
import es.lorroto.android.zederapp.data.repository.CurrentUserRepository;
import es.lorroto.android.zederapp.data.repository.NotificationRepository;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;

/**
 * Every factory maps PROD, DEMO and INT to the real implementation and any other Environment
 * constant to its mock. A new constant gets the mock unless it is added to these cases.
 */
public class DataSourceFactory {

    /**
     * Returns a fresh RemoteUserService or MockAuthRepository on every call, so callers of this
     * method never share an instance.
     */
    public static AuthRepository createDataSource(BaseUseCase.Environment mode) {

        // Switching on an enum dereferences it, so a null mode throws NullPointerException here
        // and in every method below.
        switch (mode) {

            case PROD:
            case DEMO:
            case INT:
                return new RemoteUserService();

            default:
                return new MockAuthRepository();

        }
    }

    /**
     * Unlike the other four factories, both branches return a getInstance() result rather than a
     * new object.
     */
    public static PreferencesStore createPreferences(BaseUseCase.Environment mode) {

        switch (mode) {

            case PROD:
            case DEMO:
            case INT:
                // The name is fully qualified because the imported PreferencesStore is the
                // data.repository return type with the same simple name.
                return es.lorroto.android.zederapp.data.local.PreferencesStore.getInstance();

            default:
                return MockPreferencesStore.getInstance();

        }
    }

    public static NotificationRepository createCache(BaseUseCase.Environment mode) {

        switch (mode) {

            case PROD:
            case DEMO:
            case INT:
                return new PushRegistrationService();

            default:
                return new MockNotificationRepository();

        }
    }

    public static CurrentUserRepository createLocalStore(BaseUseCase.Environment mode) {

        switch (mode) {

            case PROD:
            case DEMO:
            case INT:
                return new LoggedUserStore();

            default:
                return new MockCurrentUserRepository();

        }
    }

    /**
     * The instruction use cases also call this directly, with an environment read from stored
     * preferences.
     */
    public static ApiService createApiService(BaseUseCase.Environment mode) {

        switch (mode) {

            case PROD:
            case DEMO:
            case INT:
                return new RemoteWorkerDataSource();

            default:
                return new MockWorkerDataSource();

        }
    }

}
