/*
 * Static helpers for string encoding and hashing: Base64 and AES-encrypted Base64 with line breaks
 * removed, a lowercase hex SHA-256 of UTF-8 text, and recovery of text that was XORed with a
 * repeating key and Base64-encoded. Each call stands alone; encryptAes builds a new AesCipher
 * every time, so no cipher state is shared.
 */
package es.lorroto.android.zederapp.data;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtils
{

    public static String base64Encode(String value) throws UnsupportedEncodingException
    {
        // Base64.DEFAULT wraps long output and ends with a newline; stripping CR and LF gives a
        // single line, e.g. "hi" becomes "aGk=".
        return Base64.encodeToString(value.getBytes("UTF-8"), Base64.DEFAULT).replaceAll("[\n\r]", "");
    }

    public static String encryptAes(String value, String key, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        AesCipher aesEncryption = new AesCipher();
        return aesEncryption.encrypt(value, key, iv).replaceAll("[\n\r]", "");
    }

    public static String sha256Hex(String salted) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(salted.getBytes("UTF-8"));

        StringBuffer hexString = new StringBuffer();

        for (byte aHash : hash)
        {
            // Masking with 0xff treats the byte as unsigned, so -1 gives "ff" rather than
            // "ffffffff"; a single digit gets a leading zero (0x0a gives "0a"), so the result is
            // always 64 characters.
            String hex = Integer.toHexString(0xff & aHash);
            if (hex.length() == 1)
                hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();

    }

    /**
     * Base64-decodes value, XORs it with the key bytes, and builds a String; both the key bytes
     * and the result use the platform default charset.
     */
    public static String xorDecode(String value, String key)
    {
        String token = new String(xor(base64Decode(value), key.getBytes()));
        return (token);
    }

    private static byte[] xor(byte[] input, byte[] secret)
    {
        byte[] output = new byte[input.length];

        // The key repeats by index: with a 3-byte key, input byte 4 uses secret[1]. An empty key
        // makes i % 0 throw ArithmeticException.
        for (int i = 0; i < input.length; ++i)
            output[i] = (byte) (input[i] ^ secret[i % secret.length]);

        return output;
    }

    private static byte[] base64Decode(String s)
    {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
