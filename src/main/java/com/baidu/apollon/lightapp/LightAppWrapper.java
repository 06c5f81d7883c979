/*
 * A process-wide singleton: initLightApp stores the listener, and until then getMethodList gives
 * null and lightappInvoke drops the call without ever answering its callback.
 */
package com.baidu.apollon.lightapp;

import android.content.Context;

import java.util.Set;

/**
 * Holds the host app's light-app listener and passes light-app calls on to it.
 */
public final class LightAppWrapper {
    private static final LightAppWrapper INSTANCE = new LightAppWrapper();
    /**
     * Neither volatile nor locked; each initLightApp call replaces it, and passing null turns
     * forwarding off again.
     */
    private ILightAppListener listener;

    private LightAppWrapper() {
    }

    public static LightAppWrapper getInstance() {
        return INSTANCE;
    }

    public void initLightApp(ILightAppListener listener) {
        this.listener = listener;
    }

    public ILightAppListener getLightAppListener() {
        return listener;
    }

    /** The host's method names, or null when there is no host listener. */
    public Set<String> getMethodList() {
        return listener == null ? null : listener.getMethodList();
    }

    public void lightappInvoke(Context context, String params, ILightappInvokerCallback callback) {
        if (listener != null) {
            listener.lightappInvoke(context, params, callback);
        }
    }

    /**
     * Hears the device's location for a light app.
     */
    public interface ILocationCallback {
        void onReceiveLocation(double latitude, double longitude);
    }
}
