/*
 * Robolectric tests of ApiClients against the backend rule. They check which exception each status
 * code raises, how the client rewrites the headers of an outgoing request, and that a refused
 * request returns its connection to the pool. send runs a request through the app's client but
 * stops it before the network, so its headers can be read as they would leave.
 */
package es.lorroto.android.zederapp.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import es.lorroto.android.zederapp.data.error.response.ResponseCodeException;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode400Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode401Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode403Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode404Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode406Exception;
import es.lorroto.android.zederapp.data.error.response.code.ResponseCode500Exception;
import es.lorroto.android.zederapp.data.local.PreferencesStore;
import es.lorroto.android.zederapp.data.model.PreferenceKey;
import es.lorroto.android.zederapp.domain.TokenEncryptor;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zeder.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * fail throws an AssertionError, which is not a RuntimeException, so it passes this catch and
     * fails the test. The caught exception must be exactly the expected class, not a subclass.
     */
    private static void assertThrows(int code, Class<? extends RuntimeException> expected) {
        try {
            ApiClients.checkResponseCode(code);
            fail("no exception for " + code);
        } catch (RuntimeException e) {
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void eachErrorCodeHasItsException() {
        // A 200 passes without an exception.
        ApiClients.checkResponseCode(200);
        assertThrows(400, ResponseCode400Exception.class);
        assertThrows(401, ResponseCode401Exception.class);
        assertThrows(403, ResponseCode403Exception.class);
        assertThrows(404, ResponseCode404Exception.class);
        assertThrows(406, ResponseCode406Exception.class);
        assertThrows(500, ResponseCode500Exception.class);
        // Codes without a class of their own, such as 201 and 502, raise the general
        // ResponseCodeException.
        assertThrows(201, ResponseCodeException.class);
        assertThrows(502, ResponseCodeException.class);
    }

    /** Sends the request through the app's client and returns it as it would leave. */
    private static Request send(Request request) throws Exception {
        // A one-element array lets the lambda keep the request it sees.
        final Request[] sent = new Request[1];
        // This interceptor records the request it is handed and answers 200 itself, so the call
        // never reaches the network.
        OkHttpClient client = ApiClients.createClient().newBuilder().addInterceptor(chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
        client.newCall(request).execute();
        return sent[0];
    }

    @Test
    public void requestsMarkedNoneLeaveWithTheStoredUsersTokenAndLanguage() throws Exception {
        PreferencesStore store = PreferencesStore.getInstance();
        // Clearing first leaves only the user, password and language set here.
        store.clear();
        store.putLong(PreferenceKey.LOGIN_USERNAME.getKey(), 1001L);
        store.putString(PreferenceKey.LOGIN_PASSWORD.getKey(), "Secret12");
        store.putString(PreferenceKey.SELECTED_LANGUAGE.getKey(), "de");

        // "None" is the marker the client replaces with the stored user's token.
        Request sent = send(new Request.Builder().url("http://127.0.0.1/x").header("Authentication", "None").build());

        String token = new String(Base64.getDecoder().decode(sent.header("Authentication")), StandardCharsets.UTF_8);
        // The salt is the 16 characters after the first colon of the decoded token; encrypting
        // again with that salt must give the same header.
        String salt = token.substring(token.indexOf(':') + 1, token.indexOf(':') + 17);
        assertEquals(new TokenEncryptor().encryptWithSalt("1001", "Secret12", salt), sent.header("Authentication"));
        assertEquals("de", sent.header("Accept-Language"));

        // Any other value is sent as it is, and no language header is added.
        Request other = send(new Request.Builder().url("http://127.0.0.1/x").header("Authentication", "abc").build());
        assertEquals("abc", other.header("Authentication"));
        assertNull(other.header("Accept-Language"));

        // Without the header, nothing is added.
        Request none = send(new Request.Builder().url("http://127.0.0.1/x").build());
        assertNull(none.header("Authentication"));
        assertNull(none.header("Accept-Language"));
    }

    @Test
    public void aRefusedRequestReleasesItsConnection() throws Exception {
        try {
            // An unknown path on the data service answers 404.
            ApiClients.execute(new Request.Builder().url(ApiClients.getDataServiceUrl() + "nothing").build());
            fail("no exception for 404");
        } catch (ResponseCode404Exception expected) {
        }
        // The client is a private static field, so it is read by reflection.
        Field client = ApiClients.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        // One idle connection means the refused response was closed and its connection returned to
        // the pool.
        assertEquals(1, ((OkHttpClient) client.get(null)).connectionPool().idleConnectionCount());
    }
}
