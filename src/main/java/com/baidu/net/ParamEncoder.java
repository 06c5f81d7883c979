/*
 * Joins a map into key=value pairs separated by a delimiter, used for query strings with & and
 * cookie headers with ;. Keys are written as-is, and values are URL-encoded with Constants.CHARSET
 * only when encode is true, e.g. {a:"x y"} with & gives a=x+y. Pair order follows the map's
 * iteration order.
 */
package com.baidu.net;

import com.baidu.common.helper.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class ParamEncoder {

    protected static String encodeParams(Map<String, String> params, String delimiter, boolean encode) {
        StringBuilder builder = new StringBuilder();
        // i only records whether a pair has been written yet, so no delimiter precedes the first
        // one.
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (i != 0) {
                builder.append(delimiter);
            }
            ++i;
            builder.append(entry.getKey());
            if (encode) {
                builder.append("=").append(urlEncode(entry.getValue()));
            } else {
                builder.append("=").append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * Returns the proper URL-encoded version of the given string.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, Constants.CHARSET.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
