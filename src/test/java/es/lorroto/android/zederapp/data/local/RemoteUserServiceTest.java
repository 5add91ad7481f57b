/*
 * Drives RemoteUserService against the BackendRule server. A login succeeds only with the stored
 * password, and a wrong one fails with a 401 exception. After three wrong tries, even the right
 * password gets a 406. A server-side reset then gives a temporary password whose login is flagged
 * as reset by the server, until changePassword replaces it.
 */
package es.lorroto.android.zederapp.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode401Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode406Exception;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class RemoteUserServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Expects login to throw a RuntimeException whose class is exactly the one given, not a
     * subclass of it.
     */
    private static void assertLoginFails(long user, String password, Class<?> expected) {
        try {
            new RemoteUserService().login(user, password);
            // Reached only if login returned. fail throws an AssertionError, which is not a
            // RuntimeException, so the catch below lets it through.
            fail("logged in with " + password);
        } catch (RuntimeException e) {
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void logsInWithTheRightPasswordOnly() {
        UserResponse response = new RemoteUserService().login(1002L, "Worker12");
        assertEquals(Long.valueOf(1002), response.getData().getSasiNumber());
        assertEquals("Ben Worker", response.getData().getFullName());

        assertLoginFails(1002L, "Wrong123", ResponseCode401Exception.class);
    }

    @Test
    public void repeatedWrongPasswordsLockTheAccountUntilAReset() {
        for (int i = 0; i < 3; i++) {
            assertLoginFails(1003L, "Wrong123", ResponseCode401Exception.class);
        }
        assertLoginFails(1003L, "Worker34", ResponseCode406Exception.class);

        new RemoteUserService().resetPassword(1003L);
        // The temporary password is read straight from the backend's state, not from anything the
        // client received.
        String temporary = backend.state().user(1003).password;
        assertEquals(Boolean.TRUE, new RemoteUserService().login(1003L, temporary).getData().getPasswordResetByServer());

        // The new password is given twice, after the temporary one it replaces.
        new RemoteUserService().changePassword(1003L, temporary, "Newpass12", "Newpass12");
        assertEquals(Boolean.FALSE, new RemoteUserService().login(1003L, "Newpass12").getData().getPasswordResetByServer());
    }
}
