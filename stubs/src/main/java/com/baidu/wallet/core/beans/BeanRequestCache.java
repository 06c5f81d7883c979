// Stand-in for the wallet/pay SDK's BeanRequestCache: requests kept by key across screens.
package com.baidu.wallet.core.beans;

import java.util.HashMap;
import java.util.Map;

public final class BeanRequestCache {
    private static final BeanRequestCache INSTANCE = new BeanRequestCache();
    private final Map<String, Object> cache = new HashMap<>();

    private BeanRequestCache() {
    }

    public static BeanRequestCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addBeanRequestToCache(String key, Object request) {
        cache.put(key, request);
    }

    public synchronized Object getBeanRequestFromCache(String key) {
        return cache.get(key);
    }

    public synchronized void removeBeanRequestFromCache(String key) {
        cache.remove(key);
    }

    public synchronized void clearPaySdkRequestCache() {
        cache.clear();
    }
}
