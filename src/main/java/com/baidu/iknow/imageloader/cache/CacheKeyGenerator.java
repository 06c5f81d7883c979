/*
 * Turns key strings into 64-character lowercase hex SHA-256 digests. hash looks the string up in a
 * 1000-entry LRU memo and computes the digest only on a miss, then stores it back. sha256 produces
 * the digest, and toHex encodes it into one shared static buffer while holding that buffer's lock.
 */
package com.baidu.iknow.imageloader.cache;

import android.support.v4.util.LruCache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成全局唯一的key
 *
 */
@SuppressWarnings("PMD.AvoidReassigningParameters")
public class CacheKeyGenerator {
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    private static final char[] hexBuffer = new char[64];
    private final LruCache<String, String> memoryCache = new LruCache<>(1000);

    private static String sha256(String original) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(original.getBytes());
            byte[] digest = messageDigest.digest();
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 计算hash值
     */
    public String hash(String keyString) {
        String precomputed;
        // The lookup and the store are separate locked sections, so two threads that miss on the
        // same string may both compute it; both get the same digest, so the second put changes
        // nothing.
        synchronized (this.memoryCache) {
            precomputed = this.memoryCache.get(keyString);
        }

        if (precomputed == null) {
            precomputed = sha256(keyString);
        }

        // The put also runs on a hit, which marks that entry as most recently used in the memo.
        synchronized (this.memoryCache) {
            this.memoryCache.put(keyString, precomputed);
            return precomputed;
        }
    }

    public static String toHex(byte[] keyString) {
        synchronized (hexBuffer) {
            return encodeHex(keyString, hexBuffer);
        }
    }

    private static String encodeHex(byte[] keyString, char[] hexBuffer) {
        for (int i = 0; i < keyString.length; ++i) {
            // Masking with 255 maps the signed byte into 0..255; for example byte -1 becomes 255,
            // whose high and low nibbles are both 15, written as "ff".
            int b = keyString[i] & 255;
            hexBuffer[i * 2] = HEX_CHARS[b >>> 4];
            hexBuffer[i * 2 + 1] = HEX_CHARS[b & 15];
        }

        return new String(hexBuffer);
    }
}
