/*
 * A list of name/value pairs read back from lines written by KLogItem.toString, which gives
 * KBaseWorker the buffered items as structured data.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import com.baidu.common.helper.LogUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class KLogKvCache extends ArrayList<BasicNameValuePair> {

    public static KLogKvCache parse(String data) {
        KLogKvCache cache = new KLogKvCache();
        cache.parseInternal(data);
        return cache;
    }

    /**
     * Returns null, not an empty list, for null or empty input. It splits on "\r\n", the separator
     * KLogFile.append writes, and trailing empty lines are dropped by split.
     */
    public static List<KLogKvCache> parseList(String data) {
        List<KLogKvCache> list = null;
        if (!TextUtils.isEmpty(data)) {
            String[] lines = data.split("\r\n");
            list = parseList(lines);
        }
        return list;
    }

    /**
     * Always returns a list, which is empty for a null or empty array; each line yields one cache,
     * even when the line is empty.
     */
    public static List<KLogKvCache> parseList(String[] lines) {
        List<KLogKvCache> list = new ArrayList<KLogKvCache>();
        if (lines != null && lines.length != 0) {
            for (String line : lines) {
                KLogKvCache cache = new KLogKvCache();
                cache.parseInternal(line);
                list.add(cache);
            }
        }
        return list;
    }

    /**
     * Splits on '&' and then on '=', keeping only pieces with exactly two parts: "a=1" is added,
     * while "a=" (one part after split) and "a=1=2" (three parts) are dropped. Values are
     * URL-decoded as UTF-8 and keys are kept as they are.
     */
    private void parseInternal(String item) {
        if (!TextUtils.isEmpty(item)) {
            String[] values = item.split("&");
            if (values != null && values.length != 0) {
                for (String value : values) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] kv = value.split("=");
                        if (kv != null && kv.length == 2) {
                            try {
                                // An unsupported-encoding error is logged, and only that pair is
                                // skipped.
                                String v = URLDecoder.decode(kv[1], "utf-8");
                                add(new BasicNameValuePair(kv[0], v));
                            } catch (UnsupportedEncodingException e) {
                                LogUtils2.logError("KBaseItem", e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

}
