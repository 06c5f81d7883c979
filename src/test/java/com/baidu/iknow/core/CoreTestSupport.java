/*
 * Repeats the parts of the app's start that core code needs when a test runs on the plain
 * application: the shared context and the key-value cache.
 */
package com.baidu.iknow.core;

import android.app.Application;

import com.baidu.common.helper.AppContext;
import com.baidu.common.kv.KvCache;
import com.baidu.common.kv.encrypt.EncryptedKvStore;

import org.robolectric.RuntimeEnvironment;

/**
 * The steps of the app's start (ConsultApplication.onCreate) that the core screens and requests
 * rest on, for tests that run on the plain application.
 */
public final class CoreTestSupport {

    private CoreTestSupport() {
    }

    public static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The shared context is set before the cache is built, so code that reads AppContext
        // during the init finds the application.
        AppContext.appContext = app;
        // The cache is initialised over an encrypted store built on this application; code that
        // reads KvCache before this call has no store behind it.
        KvCache.init(EncryptedKvStore.newBuilder(app).build());
        return app;
    }
}
