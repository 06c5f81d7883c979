// Stand-in for the wallet/pay SDK's JsonUtils: Gson under the SDK's signature.
package com.baidu.apollon.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
