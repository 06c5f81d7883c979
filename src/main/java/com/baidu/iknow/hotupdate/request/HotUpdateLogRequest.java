/*
 * Builds one URL-encoded form body when constructed and posts it on send to the log path under
 * HotUpdateService.getServer(). The body is fixed once built, so sending the same instance again
 * posts the same content. send blocks on network I/O, waiting up to 10 seconds to connect and 10
 * seconds to read.
 */
package com.baidu.iknow.hotupdate.request;

import com.baidu.iknow.hotupdate.HotUpdateService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One hot-update log line (a step of checking, verifying or installing a patch), posted as a form
 * to the patch server's log endpoint.
 */
public class HotUpdateLogRequest {

    private final String mBody;

    public HotUpdateLogRequest(String appKey, int appType, String appVersion, int priority, String cuid,
                               String key, String value) {
        // Numbers go in as they are and strings are encoded; for example a key "step 1" becomes
        // key=step+1, and a null string becomes an empty value.
        mBody = "appkey=" + enc(appKey) + "&apptype=" + appType + "&appversion=" + enc(appVersion)
                + "&priority=" + priority + "&cuid=" + enc(cuid) + "&key=" + enc(key) + "&value=" + enc(value);
    }

    private static String enc(String value) {
        try {
            // Any failure to encode also gives an empty value instead of an exception.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Returns the HTTP status, or -1 when the server could not be reached. */
    public int send() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(HotUpdateService.getServer() + "/hotupdate/log").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Output must be enabled before getOutputStream, which opens the connection for the
            // request body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(mBody.getBytes("UTF-8"));
            out.close();
            // Any status, 4xx and 5xx included, is returned as it is; only exceptions give -1.
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                // In finally, so the connection is released on success and on failure alike.
                connection.disconnect();
            }
        }
    }
}
