// Stand-in for the wallet/pay SDK's Base64: java.util.Base64 under the SDK's names.
package com.baidu.apollon.utils.support;

public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }

    public static String encodeBytes(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
