/*
 * Process-wide registry, created lazily with double-checked locking, that maps an activity class
 * to its ExtraInjector under the key canonical name plus "ExtraInjector". injectExtras takes
 * parameters from the intent's data URI query when a URI is set, otherwise from the intent itself,
 * and passes them to the injector.
 */
package com.baidu.iknow.yap.core;

import android.content.Intent;
import android.net.Uri;

import com.baidu.iknow.yap.core.extras.IntentParams;
import com.baidu.iknow.yap.core.extras.MapParams;
import com.baidu.iknow.yap.core.registry.InstanceCache;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExtraInjectorRegistry {
    private InstanceCache<ExtraInjector> injectors = new InstanceCache();
    /**
     * volatile makes sure the double-checked null test in getInstance sees a fully built instance
     * from other threads.
     */
    private static volatile ExtraInjectorRegistry instance = null;
    private ExtraInjectorRegistry() {}

    public static ExtraInjectorRegistry getInstance() {
        if (ExtraInjectorRegistry.instance == null) {
            synchronized (ExtraInjectorRegistry.class) {
                if (ExtraInjectorRegistry.instance == null) {
                    ExtraInjectorRegistry.instance = new ExtraInjectorRegistry();
                }
            }
        }
        return ExtraInjectorRegistry.instance;
    }

    public <T> void register(Class<T> type, ExtraInjector<T> injector) {
        injectors.put(type.getCanonicalName() + "ExtraInjector", injector);
    }

    public <T> Map<String, Object> injectExtras(T activity, Intent intent) {
        // The key comes from the runtime class, so a subclass of a registered activity looks up
        // its own name, not its parent's.
        ExtraInjector injector = injectors.getOrInstantiate(activity.getClass().getCanonicalName() + "ExtraInjector");
        if (injector == null) return null;

        Uri data = intent.getData();
        // When a URI is present, only its query is used and the intent's extras are ignored. For
        // example, ?id=5&from=push yields {id=5, from=push} in that order, and a repeated name
        // keeps only its first value.
        if (data != null) {
            Map<String, String> params = new LinkedHashMap<>();
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
            return injector.inject(activity, new MapParams(params));
        }
        return injector.inject(activity, new IntentParams(intent));
    }
}
