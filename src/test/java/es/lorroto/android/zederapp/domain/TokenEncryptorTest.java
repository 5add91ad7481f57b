/*
 * Takes TokenEncryptor's tokens apart to check their layout. A token is Base64 text of a cipher
 * part, a colon, then the salt followed by the SHA-256 hex of the salt plus the second argument.
 * encryptWithSalt gives the same token for the same inputs and salt. encrypt draws a new
 * 16-character alphanumeric salt on each call.
 */
package es.lorroto.android.zederapp.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenEncryptorTest {

    private static String decode(String token) {
        // A token is standard Base64 of UTF-8 text, so the whole token decodes to a string that
        // can be split on the colon.
        return new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
    }

    private static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // Two lowercase hex digits per digest byte, 64 characters for SHA-256, the form the
            // token is expected to carry.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void tokenHoldsAesPartThenSaltAndHashOfSaltAndName() throws Exception {
        String salt = "0123456789abcdef";
        String token = new TokenEncryptor().encryptWithSalt("secret", "1001", salt);

        String[] parts = decode(token).split(":");
        // Exactly two parts, so neither the cipher part nor the salt-and-hash part may contain a
        // colon.
        assertEquals(2, parts.length);
        // The salt stands in clear ahead of the hash, and the hash covers the salt followed by
        // 1001.
        assertEquals(salt + sha256Hex(salt + "1001"), parts[1]);
        // the AES part is itself base64 of whole 16-byte blocks
        assertEquals(0, Base64.getDecoder().decode(parts[0]).length % 16);
        // A multiple of 16 also admits zero, so this rules out an empty cipher part.
        assertTrue(Base64.getDecoder().decode(parts[0]).length > 0);
    }

    @Test
    public void sameInputAndSaltGiveTheSameTokenAndOtherInputsDiffer() {
        TokenEncryptor encryptor = new TokenEncryptor();
        String salt = "ABCDEFGHIJKLMNOP";
        String token = encryptor.encryptWithSalt("secret", "1001", salt);

        assertEquals(token, encryptor.encryptWithSalt("secret", "1001", salt));
        // Only the first part is compared, since the salt-and-hash part does not depend on the
        // secret.
        assertNotEquals(decode(token).split(":")[0], decode(encryptor.encryptWithSalt("other", "1001", salt)).split(":")[0]);
        // A different salt also changes the cipher part, so the salt feeds the encryption and not
        // only the hash.
        assertNotEquals(decode(token).split(":")[0], decode(encryptor.encryptWithSalt("secret", "1001", "PONMLKJIHGFEDCBA")).split(":")[0]);
    }

    @Test
    public void encryptUsesAFreshSixteenCharacterSaltEachTime() {
        TokenEncryptor encryptor = new TokenEncryptor();
        // The salt is the first 16 characters after the colon, and the hash follows it.
        String salt1 = decode(encryptor.encrypt("secret", "1001")).split(":")[1].substring(0, 16);
        String salt2 = decode(encryptor.encrypt("secret", "1001")).split(":")[1].substring(0, 16);

        assertTrue(salt1.matches("[0-9A-Za-z]{16}"));
        // Identical inputs give different salts, so the salt is not derived from the input.
        assertNotEquals(salt1, salt2);
    }
}
