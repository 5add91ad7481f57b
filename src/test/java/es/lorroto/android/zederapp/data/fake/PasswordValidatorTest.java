/*
 * Pins the class PasswordValidator.checkStrength gives to each sample password, from the three
 * invalid cases through WEAK to STRONG, with samples picked at the edges between classes.
 */
package es.lorroto.android.zederapp.data.fake;

import static org.junit.Assert.assertEquals;

import es.lorroto.android.zederapp.data.model.PasswordStrength;

import org.junit.Test;

public class PasswordValidatorTest {

    /**
     * The password is the assertion message, so a failure names the sample that broke.
     */
    private static void assertStrength(PasswordStrength expected, String... passwords) {
        for (String password : passwords) {
            assertEquals(password, expected, PasswordValidator.checkStrength(password));
        }
    }

    @Test
    public void emptyShortAndDisallowedCharactersAreInvalid() {
        assertStrength(PasswordStrength.INVALID_EMPTY, null, "");
        // Ab1!x is still too short despite mixed case, a digit and a symbol, while six lowercase
        // letters already count as WEAK below.
        assertStrength(PasswordStrength.INVALID_LENGTH, "a", "Ab1!x");
        // Space, question mark, pipe and an accented letter are refused, whereas the samples below
        // show underscore, dot and exclamation mark allowed.
        assertStrength(PasswordStrength.INVALID_SYMBOL, "abc def1", "abcdef?1", "abc|def1", "abcdéf12");
    }

    @Test
    public void strengthGrowsWithLengthDigitsUppercaseAndSymbols() {
        // Length alone stays WEAK even at 14 letters, and Abcde1! at seven characters is WEAK too,
        // while abcdefg1 at eight with a digit reaches MEDIUM.
        assertStrength(PasswordStrength.WEAK, "abcdef", "Abcde1!", "abcdefgh", "ABCDEFGHIJKLMN");
        assertStrength(PasswordStrength.MEDIUM, "abcdefg1", "abcdefghij1", "Abcdefgh1");
        assertStrength(PasswordStrength.GOOD, "Abcdefghi1", "Abcdefghijklm1", "Abcdefghijkl_1");
        assertStrength(PasswordStrength.STRONG, "Abcdefghijk1!x", "Abc.efghijk1zz");
    }
}
