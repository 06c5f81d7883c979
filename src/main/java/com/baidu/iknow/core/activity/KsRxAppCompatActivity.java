/*
 * Activity base that sends resource lookups and component calls through fallbacks. Resources come
 * from a static hot-update Resources object whenever one is set. Activity starts, service start
 * and stop, binding and unbinding fall back to ProxyManager when the platform call throws or
 * reports failure. The content resolver is always the one ProxyManager returns for the platform
 * resolver.
 */
package com.baidu.iknow.core.activity;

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
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class KsRxAppCompatActivity extends RxAppCompatActivity {

    @Override
    public Resources getResources() {
        // Whenever Resource.sResources is set, it replaces the activity's own resources for every
        // lookup.
        if (Resource.sResources != null) {
            return Resource.sResources;
        }
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Taken from getResources so that assets and resources always come from the same source.
        return getResources().getAssets();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught. The fallback start passes the intent
            // alone, so requestCode and options are not carried over.
            ProxyManager.getInstance().startActivity(intent);
        }
    }

    @Override
    public ContentResolver getContentResolver() {
        return ProxyManager.getInstance().getContentResolver(super.getContentResolver());
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentName component = null;
        try {
            component = super.startService(service);
            // A null component means the platform started no service, and that case also goes to
            // the proxy.
            if (component != null) {
                return component;
            }
        } catch (Exception e) {
            return ProxyManager.getInstance().startService(service);
        }
        return ProxyManager.getInstance().startService(service);
    }

    @Override
    public boolean stopService(Intent service) {
        boolean bserialize = false;
        try {
            bserialize = super.stopService(service);
            if (bserialize) {
                return bserialize;
            }
        } catch (Exception e) {
            return ProxyManager.getInstance().stopService(service);
        }
        bserialize = ProxyManager.getInstance().stopService(service);
        return bserialize;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        boolean bserialize = false;
        try {
            // Any exception is swallowed and treated like a false result, so the proxy bind, which
            // takes no flags, is tried next.
            bserialize = super.bindService(service, conn, flags);
        } catch (Exception e) {
        }

        if (bserialize) {
            return bserialize;
        } else {
            bserialize = ProxyManager.getInstance().bindService(service, conn);
            return bserialize;
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
            // The proxy unbind runs after a successful platform unbind as well as after a failing
            // one.
            ProxyManager.getInstance().unbindService(conn);
        } catch (Exception e) {
            ProxyManager.getInstance().unbindService(conn);
        }
    }
}
