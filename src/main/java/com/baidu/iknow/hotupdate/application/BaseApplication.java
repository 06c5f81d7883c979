/*
 * Sets up ProxyManager and installs a ready patch as soon as the base context is attached, before
 * onCreate, then serves the patch resources whenever Resource.sResources is set.
 */
package com.baidu.iknow.hotupdate.application;

import android.app.Application;
import android.app.ProxyManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.baidu.iknow.hotupdate.HotUpdateService;
import com.baidu.iknow.hotupdate.resource.Resource;

/**
 * Application base class: installs the patch that an earlier HotUpdateService.checkUpdate made
 * ready (code, native libraries, resources) before any other class of the app is used, and serves
 * the patch resources from then on.
 */
public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // Must run first: ProxyManager.init and loadPatch receive this application, whose Context
        // methods work only once the base context is attached.
        super.attachBaseContext(base);
        ProxyManager.getInstance().init(this);
        // Runs after ProxyManager.init, so the proxy is set up before patch loading starts.
        HotUpdateService.loadPatch(this);
    }

    @Override
    public Resources getResources() {
        if (Resource.sResources != null) {
            return Resource.sResources;
        }
        return super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
