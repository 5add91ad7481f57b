/*
 * Checks that QrCodeParser reads a user from the d object of a code's JSON, with an m object
 * beside it. Codes that are not JSON, are cut off, lack the d part, or are empty must give null
 * rather than throw.
 */
package es.lorroto.android.zederapp.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeParserTest {

    /**
     * A well-formed code: m carries the t and v fields, and d holds the user's sasiNumber and
     * fullName.
     */
    private static final String WORKER_CODE = "{\"m\":{\"t\":\"u\",\"v\":\"1\"},\"d\":{\"sasiNumber\":1002,\"fullName\":\"Ana Ruiz\"}}";

    @Test
    public void readsTheUserFromTheDataPartOfAWorkerCode() {
        UserEntity user = QrCodeParser.parseUser(WORKER_CODE);
        assertEquals(Long.valueOf(1002), user.getSasiNumber());
        assertEquals("Ana Ruiz", user.getFullName());

        // parseSimpleUser builds the smaller entity from the same code, and it must equal one made
        // from the same name and number.
        assertEquals(new SimpleUserEntity("Ana Ruiz", 1002L), QrCodeParser.parseSimpleUser(WORKER_CODE));
    }

    @Test
    public void malformedOrEmptyCodesGiveNoUser() {
        assertNull(QrCodeParser.parseUser("not a code"));
        assertNull(QrCodeParser.parseUser("{\"m\":{\"t\":\"u\"},\"d\":"));
        assertNull(QrCodeParser.parseUser("{\"m\":{\"t\":\"u\",\"v\":\"1\"}}"));
        assertNull(QrCodeParser.parseUser(""));
        // The JSON is unclosed and its d is an array, and parseSimpleUser must still answer null.
        assertNull(QrCodeParser.parseSimpleUser("{\"d\":[1,2]"));
    }
}
