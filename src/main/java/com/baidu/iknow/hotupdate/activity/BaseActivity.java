/*
 * Serves the patch resources whenever Resource.sResources is set, and the system's resources
 * otherwise. Every start, stop or bind of an activity or service goes to the system first. When
 * the system throws, or reports failure with a null component or false, the same request goes to
 * ProxyManager, so components the system cannot resolve can still run. Content resolution is
 * always wrapped by ProxyManager around the system resolver.
 */
package com.baidu.iknow.hotupdate.activity;

import android.app.Activity;
import android.app.ProxyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.baidu.iknow.hotupdate.resource.Resource;

/**
 * Activity base class for patched code, like BaseService: serves the patch resources once they are
 * installed and hands components the system cannot resolve to ProxyManager.
 */
public class BaseActivity extends Activity {

    @Override
    public Resources getResources() {
        // Checked on every call rather than kept, so resources installed after this activity was
        // created are used from the next lookup on.
        if (Resource.sResources != null) {
            return Resource.sResources;
        }
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Goes through getResources so assets and resources always come from the same source.
        return getResources().getAssets();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException falls back here; other failures still reach the
            // caller. The proxy receives only the intent.
            ProxyManager.getInstance().startActivity(intent);
        }
    }

    @Override
    public ContentResolver getContentResolver() {
        return ProxyManager.getInstance().getContentResolver(super.getContentResolver());
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentName component;
        try {
            component = super.startService(service);
            // A null component means no service matched, so it takes the same fallback as an
            // exception.
            if (component == null) {
                component = ProxyManager.getInstance().startService(service);
            }
        } catch (Exception e) {
            component = ProxyManager.getInstance().startService(service);
        }
        return component;
    }

    @Override
    public boolean stopService(Intent service) {
        boolean stopped;
        try {
            stopped = super.stopService(service);
            if (!stopped) {
                stopped = ProxyManager.getInstance().stopService(service);
            }
        } catch (Exception e) {
            stopped = ProxyManager.getInstance().stopService(service);
        }
        return stopped;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // Starts false so that an exception from the system leaves it false and the proxy is tried
        // below.
        boolean bound = false;
        try {
            bound = super.bindService(service, conn, flags);
        } catch (Exception e) {
        }
        if (!bound) {
            bound = ProxyManager.getInstance().bindService(service, conn);
        }
        return bound;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Exception e) {
        }
        // Runs even after a successful system unbind, so a connection bound through either path is
        // released; errors from the system unbind are swallowed.
        ProxyManager.getInstance().unbindService(conn);
    }
}
