/*
 * Text helpers: an MD5 hex digest, and checks for empty and whitespace-only text that accept null.
 */
package com.baidu.iknow.core.support;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String checks and the MD5 hash of a text.
 */
public class HashUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The MD5 hash of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // text must not be null, since getBytes is called on it; the digest is always 16
            // bytes, so the result is 32 characters.
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The shift sign-extends the byte, and the mask keeps only the four bits wanted:
                // 0xA3 (-93) gives 10, digit a, then 3.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[bytes[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
