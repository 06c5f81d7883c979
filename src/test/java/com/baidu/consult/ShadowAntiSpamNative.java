/*
 * Replaces the native methods of AntiSpamNative with a pure-Java HMAC-SHA256 scheme, so the app's
 * token and signing calls complete inside the JVM. nativeSetToken recomputes the device key that
 * nativeInitAntispam returns and accepts the pair only for that key, then stores a per-appKey
 * secret that nativeGetSign signs with. SECRETS is the only state; reset clears it before each
 * test.
 */
package com.baidu.consult;

import android.content.Context;

import com.baidu.iknow.common.net.AntiSpamNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the anti-spam signer's native library (libanti_spam), which a JVM cannot load;
 * without it no token is ever set and the deferred requests wait in the queue for good.
 * robolectric.properties registers it (shadows=) for every test and for the start command.
 * Its own scheme, HMAC-SHA256 in hex:
 * - nativeInitAntispam(context, appKey, model): the device key, from the app key, the package and
 *   the model (the CUID); the app sends it to common/antispam and gets a token back;
 * - nativeSetToken(context, appKey, model, key, token): takes the pair only when key is this
 *   device's key and the token is not empty; the signing secret then comes from both;
 * - nativeGetSign(appKey, text): the signature of text under the secret set for appKey, "" while
 *   none is set.
 */
@Implements(AntiSpamNative.class)
public class ShadowAntiSpamNative {

    /**
     * Keyed by app key; a ConcurrentHashMap lets calls from different threads read and write it.
     */
    private static final Map<String, byte[]> SECRETS = new ConcurrentHashMap<>();

    @Implementation
    protected static String nativeInitAntispam(Context context, String appKey, String model) {
        return hmac(bytes(appKey), context.getPackageName() + "\n" + model);
    }

    @Implementation
    protected static boolean nativeSetToken(Context context, String appKey, String model, String key,
                                            String token) {
        if (token == null || token.isEmpty()
                || !nativeInitAntispam(context, appKey, model).equals(key)) {
            return false;
        }
        // The secret is the UTF-8 bytes of the hex HMAC of the token under the key; a later
        // accepted pair for the same appKey replaces it.
        SECRETS.put(appKey, bytes(hmac(bytes(key), token)));
        return true;
    }

    @Implementation
    protected static String nativeGetSign(String appKey, String text) {
        byte[] secret = SECRETS.get(appKey);
        // An empty signature comes back until a token has been accepted for this appKey.
        return secret == null ? "" : hmac(secret, text);
    }

    /** A new process of the app (NewProcessPerTest): no token is set. */
    static void reset() {
        SECRETS.clear();
    }

    private static byte[] bytes(String s) {
        // String.valueOf turns null into the text null, so null arguments hash as that text
        // instead of throwing.
        return String.valueOf(s).getBytes(StandardCharsets.UTF_8);
    }

    private static String hmac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // SecretKeySpec throws on an empty key array, so an empty key is replaced by a
            // one-byte array.
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(bytes(text))) {
                // Two lowercase hex digits per byte, so the 32-byte digest gives a 64-character
                // string.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
