/*
 * Contract for injecting values into a target from a ServiceProvider and returning a String-keyed
 * map.
 */
package com.baidu.iknow.yap.core;

import java.util.Map;

public interface ExtraInjector<T> {
    public Map<String, Object> inject(T target, ServiceProvider param);
}
