package es.lorroto.android.zederapp.domain;

import es.lorroto.android.zederapp.data.CryptoUtils;

import java.security.SecureRandom;

public class TokenEncryptor {

    private final String separator = ":";
    private final String secretKey = "k26ErNWr";


    private final String encodedKeyMaterial = "WgAFcUd4YEpSAgd3QXpiRA==\n";
    private final String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private final int tokenLength = 16;
    SecureRandom random = new SecureRandom();


    private String decodeKey() {
        return CryptoUtils.xorDecode(encodedKeyMaterial, secretKey);
    }

    /**
     * Encrypts the input with a random salt and returns a token containing encrypted input:salt + sha256(salt + name), then base64-encoded
     *
     * @param input       value to encrypt
     * @param name        value hashed together with the salt
     * @return encrypted token
     */
    public String encrypt(String input, String name) {

        return encryptWithSalt(input, name, randomString(tokenLength));
    }

    /**
     * Encrypts the input and returns a token containing encrypted input:salt + sha256(salt + name), then base64-encoded
     *
     * @param input       value to encrypt
     * @param name        value hashed together with the salt
     * @param salt        random salt
     * @return encrypted token
     */
    public String encryptWithSalt(String input, String name, String salt) {

        try {
            return CryptoUtils.base64Encode(CryptoUtils.encryptAes(input, decodeKey(), salt).concat(separator.concat(salt.concat(CryptoUtils.sha256Hex(salt.concat(name))))));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    private String randomString(int length) {

        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }

        return sb.toString();
    }

}
