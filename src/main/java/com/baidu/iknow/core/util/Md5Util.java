/*
 * Computes MD5 digests and returns them as 32 lowercase hex characters, optionally hashing a salt
 * after the input bytes. The string forms encode with Constants.CHARSET and delegate to the
 * byte-array form.
 */
package com.baidu.iknow.core.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.common.helper.Constants;

import java.security.MessageDigest;

public class Md5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String origin) {
        return md5(origin, "");
    }

    public static String md5(String origin, String salt) {
        return md5(origin.getBytes(Constants.CHARSET), salt);
    }

    public static String md5(byte[] bytes, String salt) {
        String reMd5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            // An empty or null salt is skipped, so md5(origin) hashes only the input bytes.
            if (!TextUtils.isEmpty(salt)) {
                digest.update(salt.getBytes(Constants.CHARSET));
            }
            byte[] messageDigest = digest.digest();

            reMd5 = toHex(messageDigest);
        } catch (Exception e) {
        }

        // Returns null when digesting failed, because reMd5 is set only after a successful digest
        // and the exception is swallowed.
        return reMd5;
    }

    @NonNull
    private static String toHex(byte[] messageDigest) {
        int length = messageDigest.length;
        char[] result = new char[length * 2];
        int k = 0;
        for (int i = 0; i < length; i++) {
            byte byte0 = messageDigest[i];
            // The byte widens to a sign-extended int, then >>> 4 and & 0xf keep only its high
            // nibble: the byte 0xAB gives a, then b.
            result[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            result[k++] = HEX_DIGITS[byte0 & 0xf];
        }

        return new String(result);
    }
}
