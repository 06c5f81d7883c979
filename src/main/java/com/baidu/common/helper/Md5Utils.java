/*
 * Computes MD5 digests and renders them as 32 lowercase hex characters.
 */
package com.baidu.common.helper;

import android.support.v4.util.Pools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Md5Utils {

    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static Pools.Pool<Date> datePool = new Pools.SynchronizedPool<Date>(
            20);

    private static Pools.Pool<SimpleDateFormat> dateFormatPool = new Pools.SynchronizedPool<SimpleDateFormat>(
            20);

    public static String md5(String text) {
        // The bytes depend on Constants.CHARSET, so the same text hashes differently under
        // another charset.
        return md5Bytes(text.getBytes(Constants.CHARSET));
    }

    /**
     * Each of the 16 digest bytes becomes two hex digits, high nibble first; for example, byte
     * 0xA3 gives 'a' then '3'. The & 0xf mask removes the sign-extended upper bits of a negative
     * byte, leaving only its high nibble. Returns null if the platform has no MD5 provider.
     */
    public static String md5Bytes(byte[] source) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();

            char str[] = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = tmp[i];
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }

            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Gives the same result as md5.
     */
    public static String md5Text(String text) {
        return md5(text);

    }
}
