/*
 * Encrypts and decrypts strings with AES in CBC mode with no cipher padding, carrying the
 * ciphertext as Base64 text. Key, IV and plaintext each pass through padToBlockSize, which appends
 * zero bytes up to a multiple of the block size, so the cipher always gets whole blocks.
 * Decryption reverses the Base64 step and trims the decoded string. The one-argument overloads use
 * the static key and iv; any exception is printed and yields an empty result string.
 */
package com.baidu.iknow.core.support;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static String key = "";
    private static String iv = "";

    public static String encrypt(String value) {
        return encrypt(value, key, iv);
    }

    public static String encrypt(String value, String key, String iv) {
        String result = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // AES blocks are 16 bytes, so a key of 1 to 16 bytes is padded to 16, and a 20-byte
            // key is padded to 32.
            int blockSize = cipher.getBlockSize();

            byte[] keyBytes = padToBlockSize(key, blockSize);
            byte[] ivBytes = padToBlockSize(iv, blockSize);

            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
            // Padding the value is required because NoPadding rejects partial blocks; for example,
            // a 5-byte value becomes 16 bytes.
            byte[] valueBytes = padToBlockSize(value, blockSize);
            byte[] encrypted = cipher.doFinal(valueBytes);

            // Base64.DEFAULT appends a newline that trim removes; line breaks inside longer output
            // remain.
            result = new String(Base64.encode(encrypted, Base64.DEFAULT)).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decrypt(String text) {
        return decrypt(text, key, iv);
    }

    public static String decrypt(String text, String key, String iv) {
        String result = "";
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            byte[] keyBytes = padToBlockSize(key, blockSize);
            byte[] ivBytes = padToBlockSize(iv, blockSize);

            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
            // Base64.DEFAULT decoding accepts the line breaks that encrypt leaves inside the text.
            byte[] results = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            if (results != null) {
                // trim removes the zero padding bytes, along with any other leading or trailing
                // characters at or below space.
                result = new String(results).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: 20 bytes with block 16 gives modLen 4 and pad 12, so 32 bytes; 16 bytes gives pad
     * 0. Uses the platform default charset.
     */
    public static byte[] padToBlockSize(String key, int blockSize) {
        byte[] keyBytes = key.getBytes();
        int len = keyBytes.length;
        int modLen = (len % blockSize);
        int pad = modLen == 0 ? 0 : (blockSize - modLen);

        // Java zero-fills new arrays, so the bytes after the copy stay zero.
        byte[] keys = new byte[len + pad];
        System.arraycopy(keyBytes, 0, keys, 0, keyBytes.length);

        return keys;
    }
}
