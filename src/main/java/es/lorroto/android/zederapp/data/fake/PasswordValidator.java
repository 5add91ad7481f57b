/*
 * Rates a password in a fixed order: missing, too short, holding a disallowed character, then a
 * strength level from its length and the kinds of characters it contains. Each character kind is
 * found by a regex whose matches findMatches collects into a list, and only whether each list is
 * empty is used.
 */
package es.lorroto.android.zederapp.data.fake;

import es.lorroto.android.zederapp.data.model.PasswordStrength;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {

    public static PasswordStrength checkStrength(String password) {
        if (password == null || password.isEmpty()) {
            return PasswordStrength.INVALID_EMPTY;
        }
        else if (password.length() < 6) {
            return PasswordStrength.INVALID_LENGTH;
        }
        else {
            // Disallowed characters are checked before strength, so a long password with one of
            // them is still INVALID_SYMBOL.
            List<String> invalidSymbols = findInvalidSymbols(password);

            if (invalidSymbols.size() > 0) {
                return PasswordStrength.INVALID_SYMBOL;
            }

            List<String> uppercase = findUppercase(password);
            List<String> digits = findDigits(password);
            // \W counts any non-word character, so an underscore is not a symbol here while ! or @
            // is.
            List<String> symbols = findNonWordChars(password);

            // Lengths 6 and 7 are WEAK whatever they contain; the checks below then run from
            // strongest down.
            if (password.length() < 8) {
                return PasswordStrength.WEAK;
            }
            else if (password.length() >= 14 &&
                    uppercase.size() > 0 &&
                    digits.size() > 0 &&
                    symbols.size() > 0
            ) {
                // Needs 14 or more characters with an uppercase letter, a digit and a symbol:
                // Password12345! has exactly 14 and qualifies.
                return PasswordStrength.STRONG;
            }
            else if (password.length() >= 10 &&
                    digits.size() > 0 &&
                    uppercase.size() > 0) {
                // Abcdefghij12 (12 characters, uppercase and digit, no symbol) lands here.
                return PasswordStrength.GOOD;
            }
            else if (
                    password.length() >= 8 &&
                            digits.size() > 0
            ) {
                // Abcdefgh1 lands here because its 9 characters fall short of GOOD's 10.
                return PasswordStrength.MEDIUM;
            }
            else {
                // Eight or more characters without a digit, such as abcdefgh, end up here.
                return PasswordStrength.WEAK;
            }
        }
    }

    private static List<String> findInvalidSymbols(String password) {
        // Any character outside word characters and the listed punctuation counts as disallowed; a
        // space, for example, makes the password INVALID_SYMBOL.
        final Pattern pattern = Pattern.compile("[^\\w.~>`!@#$%^&*()_+-=\\{\\}\\[\\]:\";<'\\\\]");
        List<String> allMatches = findMatches(password, pattern);
        return allMatches;
    }

    private static List<String> findNonWordChars(String password) {
        final Pattern pattern = Pattern.compile("\\W");
        List<String> allMatches = findMatches(password, pattern);
        return allMatches;
    }

    private static List<String> findDigits(String password) {
        final Pattern pattern = Pattern.compile("[0-9]");
        List<String> allMatches = findMatches(password, pattern);
        return allMatches;
    }

    private static List<String> findUppercase(String password) {
        final Pattern pattern = Pattern.compile("[A-Z]");
        List<String> allMatches = findMatches(password, pattern);
        return allMatches;
    }

    /**
     * The finders compile their pattern anew on each call; find() walks non-overlapping matches
     * left to right, and text with no match gives an empty list.
     */
    private static List<String> findMatches(String text, Pattern regex) {

        // match the regex against the text
        final Matcher matcher = regex.matcher(text);

        // save all matches into a list
        final List<String> allMatches = new ArrayList<>();
        while (matcher.find()) {
            allMatches.add(matcher.group());
        }

        return allMatches;
    }

}
