package com.baidu.net;

public class ResponseDecoder {

    public static String decodeResponse(com.baidu.common.volley.g response) {
        String parsed = null;
        try {
            parsed = new String(response.b,
                    com.baidu.common.volley.toolbox.d.a(response.c,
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
