/*
 * Builds Volley retry policies whose timeout depends on the kind of request. For NORMAL it also
 * depends on whether Wi-Fi is connected.
 */
package com.baidu.net;

import android.content.Context;

import com.baidu.common.helper.NetworkUtils2;
import com.android.volley.DefaultRetryPolicy;

public class RetryPolicyFactory {

    public static enum RETRY_POLICY {
        NORMAL, IMAGE, MULTIPART, DOWNLOAD
    }


    public static DefaultRetryPolicy createPolicy(RETRY_POLICY type) {
        return createPolicy(type, null);
    }


    public static DefaultRetryPolicy createPolicy(RETRY_POLICY type, Context context) {

        int timeout = 20000;
        // With no context, the no-argument Wi-Fi check is used, so callers may pass null.
        boolean isWifi = (context == null) ? NetworkUtils2.isWifiConnected() : NetworkUtils2.isWifiConnected(context);

        switch (type) {
            case NORMAL:
                timeout = isWifi ? 10000 : 20000;
                break;
            case IMAGE:
                timeout = isWifi ? 10000 : 10000;
                break;
            case MULTIPART:
                timeout = isWifi ? 30000 : 30000;
                break;
            case DOWNLOAD:
                timeout = isWifi ? 30000 : 30000;
                break;
            default:
                timeout = isWifi ? 10000 : 20000;
                break;
        }

        // Zero retries with a backoff of 1.0 means each request gets a single attempt. For
        // example, NORMAL off Wi-Fi waits 20000 ms before failing.
        return new DefaultRetryPolicy(timeout, 0, 1.0F);
    }

}
