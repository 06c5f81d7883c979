/*
 * The host implements this and stores it in LightAppWrapper, which forwards getMethodList and
 * lightappInvoke to it; results come back through ILightappInvokerCallback.
 */
package com.baidu.apollon.lightapp;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.Set;

/**
 * What the host app offers light apps: its own methods, login sync, sharing and location.
 */
public interface ILightAppListener {
    Set<String> getMethodList();

    void syncLoginStatus(Context context, String bduss);

    void lightappInvoke(Context context, String params, ILightappInvokerCallback callback);

    boolean showShare();

    boolean callShare(Activity activity, Map<String, String> params, ILightappInvokerCallback callback);

    /**
     * A found location comes back through the callback, not through the return value.
     */
    boolean getCurrentLocation(LightAppWrapper.ILocationCallback callback);

    boolean shouldSyncToNative();
}
