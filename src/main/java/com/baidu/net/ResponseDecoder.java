/*
 * Turns response bytes into text. decodeResponse uses the charset named in the response's
 * Content-Type header, defaulting to UTF-8, and decodeBytes always uses UTF-8. Any failure yields
 * null rather than an exception.
 */
package com.baidu.net;

public class ResponseDecoder {

    public static String decodeResponse(com.android.volley.NetworkResponse response) {
        String parsed = null;
        try {
            parsed = new String(response.data,
                    com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers,
                            "utf-8"));
        } catch (Exception e) {
            // ignore
        }
        return parsed;
    }

    public static String decodeBytes(byte[] bytes) {
        String parsed = null;
        try {
            parsed = new String(bytes, "utf-8");
        } catch (Exception e) {
            // ignore
        }
        return parsed;
    }

}
