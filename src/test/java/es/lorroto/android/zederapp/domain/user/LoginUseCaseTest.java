/*
 * Checks LoginUseCase against the BackendRule server. A login returns the user and leaves the
 * username, the password and the whole user response in PreferencesStore. GetUserUseCase reads the
 * stored user back from there. UserStartScreenMapper must pick a different start screen for each
 * of four backend users set up in different states.
 */
package es.lorroto.android.zederapp.domain.user;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.data.model.StartupFlow;
import es.lorroto.android.zederapp.domain.UserStartScreenMapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LoginUseCaseTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void logsInAndStoresTheUserAndCredentials() {
        UserResponse response = new LoginUseCase().login(1002L, "Worker12").blockingGet();

        PreferencesStore store = PreferencesStore.getInstance();
        assertEquals("Ben Worker", response.getData().getFullName());
        // The username is stored as a long, the same number passed to login.
        assertEquals(Long.valueOf(1002), store.getLong(PreferenceKey.LOGIN_USERNAME.getKey()));
        // The password is stored unchanged under LOGIN_PASSWORD.
        assertEquals("Worker12", store.getString(PreferenceKey.LOGIN_PASSWORD.getKey()));
        // LOGGED_USER holds the response as Gson JSON, so it parses back into a UserResponse.
        assertEquals("Ben Worker", new Gson().fromJson(store.getString(PreferenceKey.LOGGED_USER.getKey()), UserResponse.class).getData().getFullName());
        // GetUserUseCase answers with the logged user without a new login call.
        assertEquals("Ben Worker", new GetUserUseCase().getUser().blockingGet().getData().getFullName());
    }

    @Test
    public void theStartScreenFollowsTheUsersState() {
        // The logins run one after another in one test, so each mapping depends only on the
        // response handed to the mapper, not on whoever logged in before.
        assertEquals(StartupFlow.HOME, UserStartScreenMapper.resolveStartScreen(new LoginUseCase().login(1002L, "Worker12").blockingGet()));
        assertEquals(StartupFlow.FIRSTLOGIN, UserStartScreenMapper.resolveStartScreen(new LoginUseCase().login(1004L, "Newbie12").blockingGet()));
        assertEquals(StartupFlow.CHANGE, UserStartScreenMapper.resolveStartScreen(new LoginUseCase().login(1005L, "Reset123").blockingGet()));
        assertEquals(StartupFlow.DOCUMENTSREVIEW, UserStartScreenMapper.resolveStartScreen(new LoginUseCase().login(1006L, "Docs1234").blockingGet()));
    }
}
