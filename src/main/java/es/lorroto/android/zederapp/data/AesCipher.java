/*
 * Wraps an AES/CBC/PKCS5Padding Cipher that turns text into Base64 ciphertext using a key and IV
 * given as strings. crypt copies the UTF-8 bytes of each string into the 16-byte key and iv
 * buffers, builds the key and IV specs from them and runs the cipher in the chosen mode; encrypt
 * is the public entry and always passes ENCRYPT. The buffers and the Cipher are instance state
 * reused across calls, so one instance should not be used from several threads at once.
 */
package es.lorroto.android.zederapp.data;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
    /**
     * Sized for AES-128; crypt overwrites only as many leading bytes as the keyword supplies.
     */
    byte[] key = new byte[128 / 8];
    /**
     * Also 16 bytes, the AES block size that the CBC IV must match.
     */
    byte[] iv = new byte[128 / 8];

    private enum CipherMode
    {
        ENCRYPT, DECRYPT;
    }

    Cipher cipher;

    public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        // Fails at construction if the platform lacks this transformation.
        this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

    private String crypt(String data, String keyword, CipherMode mode, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
    {
        String result = "";

        // key and iv are the given strings' bytes, cut to the buffer size
        int keywordLen = keyword.getBytes("UTF-8").length;
        // Clamp to the buffer size: a 20-byte keyword uses its first 16 bytes, a 10-byte keyword
        // fills key[0..9] only.
        keywordLen = keyword.getBytes("UTF-8").length > this.key.length? this.key.length: keywordLen;

        int ivLen = iv.getBytes("UTF-8").length;
        ivLen = iv.getBytes("UTF-8").length > this.iv.length? this.iv.length: ivLen;

        System.arraycopy(keyword.getBytes("UTF-8"), 0, key, 0, keywordLen);
        System.arraycopy(iv.getBytes("UTF-8"), 0, this.iv, 0, ivLen);

        // The whole 16-byte buffer becomes the key whatever keywordLen was, so the key is always
        // AES-128.
        SecretKeySpec secret = new SecretKeySpec(key, "AES");
        IvParameterSpec iv_spc = new IvParameterSpec(this.iv);

        // Base64.DEFAULT output contains line breaks, which CryptoUtils.encryptAes strips.
        if (mode.equals(CipherMode.ENCRYPT))
        {
            //Encryption mode on!
            cipher.init(Cipher.ENCRYPT_MODE, secret, iv_spc);
            //Encrypting the word
            byte[] encryptedWord = cipher.doFinal((data).getBytes("UTF-8"));
            //Building a string out of the array
            result = Base64.encodeToString(encryptedWord, Base64.DEFAULT);
        }


        if (mode.equals(CipherMode.DECRYPT))
        {

            cipher.init(Cipher.DECRYPT_MODE, secret, iv_spc);
            // Reverses the encrypt branch: Base64 text back to bytes, then decrypt; both the input
            // bytes and the result String use the platform default charset.
            byte[] obj = Base64.decode(data.getBytes(), Base64.DEFAULT);
            byte[] decryptedWord2 = cipher.doFinal(obj);
            result = new String(decryptedWord2);
        }

        return result;
    }

    public String encrypt(String str, String keyword, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException
    {
        return crypt(str, keyword, CipherMode.ENCRYPT, iv);
    }

}
