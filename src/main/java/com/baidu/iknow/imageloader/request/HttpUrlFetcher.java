/*
 * Downloads the URL held in an ImageCacheKey over HttpURLConnection and hands the response body to
 * a DataCallback. It follows up to five redirects, as long as each keeps the same scheme. loadData
 * runs synchronously on the caller's thread. cancel sets a volatile flag that loadData checks
 * after each connect, and cleanup disconnects the last connection.
 */
package com.baidu.iknow.imageloader.request;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.iknow.imageloader.cache.ImageCacheKey;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlFetcher implements DataFetcher<InputStream> {

    private final ImageCacheKey url;
    private final int timeoutMs;

    private volatile boolean cancelled;

    private HttpURLConnection connection;

    public HttpUrlFetcher(ImageCacheKey url) {
        // 2500 ms applies separately to connecting and to reading.
        this(url, 2500);
    }

    HttpUrlFetcher(ImageCacheKey url, int timeoutMs) {
        this.url = url;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void loadData(DataCallback<? super InputStream> callback) {
        int maxRedirects = 5;
        int redirects;
        Uri parse = Uri.parse(url.key.toString());
        String lastScheme = parse.getScheme();
        // The local url string tracks the current hop while the field keeps the requested key.
        String url = this.url.key.toString();
        try {
            // Redirects are only followed while they keep the same scheme.
            for (redirects = 0; redirects < maxRedirects; redirects++) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.connect();
                // A cancelled load returns without calling either callback method.
                if (cancelled) {
                    return;
                }
                final int statusCode = connection.getResponseCode();
                if (statusCode / 100 == 2) {
                    // The body must be read inside onDataReady, because the finally block
                    // disconnects as soon as the callback returns.
                    callback.onDataReady(connection.getInputStream());
                    break;
                } else if (statusCode / 100 == 3) {
                    String redirectUrlLocation = connection.getHeaderField("Location");
                    if (TextUtils.isEmpty(redirectUrlLocation)) {
                        throw new Exception("Received empty or null redirect url");
                    }
                    // Location is resolved against the current URL, so a relative value such as c
                    // replaces the last segment of the current path.
                    url = new URL(new URL(url), redirectUrlLocation).toString();
                    String scheme = redirectUrlLocation == null
                            ? null
                            : Uri.parse(url).getScheme();
                    // A redirect to a different scheme ends the loop with an error.
                    if (redirectUrlLocation == null || !scheme.equals(lastScheme)) {
                        throw new Exception("Redirect to a different scheme: " + url);
                    }
                    lastScheme = scheme;
                } else if (statusCode == -1) {
                    throw new Exception("" + statusCode);
                } else {
                    throw new Exception(connection.getResponseMessage());
                }
            }
            // Reached without a break only when all five attempts were redirects, leaving
            // redirects at 5.
            if (redirects >= maxRedirects) {
                throw new Exception("Too many (> 5) redirects!");
            }
        } catch (Exception e) {
            callback.onLoadFailed(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void cleanup() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
