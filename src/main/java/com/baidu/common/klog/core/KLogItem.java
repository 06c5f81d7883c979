/*
 * One log record, stored as an ordered list of key/value pairs, which toString turns into the
 * single line that KLogFile.append stores and KLogKvCache parses back.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;

public abstract class KLogItem {
    private KLogKvCache entries;

    /**
     * For example, "a [b]&c" becomes "a_(b|c", which toString then URL-encodes as "a_%28b%7Cc".
     */
    private String sanitize(String value) {
        return value.replace(" ", "_").replace("[", "(").replace("]", "").
                replace("&", "|");
    }

    /**
     * Pairs with an empty key or value are ignored, and duplicate keys are kept as separate pairs.
     */
    public void put(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (entries == null) {
                entries = new KLogKvCache();
            }
            entries.add(new BasicNameValuePair(key, value));
        }
    }

    // alternating key, value arguments; a trailing odd key is ignored
    public void putAll(String... kvList) {
        for (int i = 0; i + 1 < kvList.length; i += 2) {
            put(kvList[i], kvList[i + 1]);
        }
    }

    /**
     * Keys are written as given, while values are sanitized and then URL-encoded as UTF-8. Pairs
     * are joined by '&', and an item with no pairs gives "".
     */
    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder(100);
        if (entries != null) {
            for (BasicNameValuePair nameValuePair : entries) {
                if (!TextUtils.isEmpty(nameValuePair.getName())
                        && !TextUtils.isEmpty(nameValuePair.getValue())) {
                    if (s.length() > 0)
                        s.append('&');
                    s.append(nameValuePair.getName());
                    s.append('=');
                    try {
                        s.append(URLEncoder.encode(sanitize(nameValuePair.getValue()), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        s.append(sanitize(nameValuePair.getValue()));
                    }
                }
            }
        }
        return s.toString();
    }
}
