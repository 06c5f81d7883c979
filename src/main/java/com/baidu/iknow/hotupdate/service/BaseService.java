/*
 * Service base class that serves the patch Resources installed by Resource when present. It routes
 * activity, service and content-resolver operations through ProxyManager whenever the normal
 * framework call throws or reports failure. getAssets goes through getResources so assets follow
 * the same choice.
 */
package com.baidu.iknow.hotupdate.service;

import android.app.ProxyManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.iknow.hotupdate.resource.Resource;

public class BaseService extends Service {


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Resources getResources() {
        // sResources is read on every call, so a Resource.install that runs after the service is
        // created affects later lookups.
        Resources resources;
        if (Resource.sResources != null) {
            resources = Resource.sResources;
        } else {
            resources = super.getResources();
        }
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        // Calls this.getResources() rather than super so assets come from the patch AssetManager
        // whenever sResources is set.
        return this.getResources().getAssets();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Only ActivityNotFoundException triggers the ProxyManager path, and the options bundle is
        // not passed on to it.
        try {
            super.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            ProxyManager.getInstance().startActivity(intent);
        }
    }

    @Override
    public ContentResolver getContentResolver() {
        ContentResolver contentResolver = super.getContentResolver();
        // The framework resolver is always handed to ProxyManager, and whatever it returns is the
        // resolver callers get.
        contentResolver = ProxyManager.getInstance().getContentResolver(contentResolver);
        return contentResolver;
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentName componentName;
        try {
            componentName = super.startService(service);
            // A null component (no matching service) and a thrown exception both fall back to
            // ProxyManager.
            if (componentName == null) {
                componentName = ProxyManager.getInstance().startService(service);
            }
        } catch (Exception e) {
            componentName = ProxyManager.getInstance().startService(service);
        }
        return componentName;
    }

    @Override
    public boolean stopService(Intent name) {
        boolean stop;
        try {
            stop = super.stopService(name);
            // Both a false result and a thrown exception fall back to ProxyManager.
            if (!stop) {
                stop = ProxyManager.getInstance().stopService(name);
            }
        } catch (Exception e) {
            stop = ProxyManager.getInstance().stopService(name);
        }
        return stop;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        boolean isSuccess = false;
        // Exceptions are swallowed so that a throwing bind is treated like a failed one and falls
        // back below.
        try {
            isSuccess = super.bindService(service, conn, flags);
        } catch (Exception e) {
        }
        if (!isSuccess) {
            isSuccess = ProxyManager.getInstance().bindService(service, conn);
        }
        return isSuccess;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // ProxyManager.unbindService runs after a successful framework unbind and also when
            // the framework call throws.
            super.unbindService(conn);
            ProxyManager.getInstance().unbindService(conn);
        } catch (Exception e) {
            ProxyManager.getInstance().unbindService(conn);
        }
    }

}
