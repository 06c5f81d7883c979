/*
 * Resolves an interface to a cached instance named by the interface's package plus a fixed simple
 * name; for example, com.x.Foo gives com.x.EventBindingNotifyAll. The cast to T is unchecked, so a
 * type mismatch fails only where the result is used.
 */
package com.baidu.iknow.yap.core;

import com.baidu.iknow.yap.core.registry.InstanceCache;

public class EventBindingLocator {

    private static InstanceCache<Object> registry = new InstanceCache<>();

    public static <T> T getNotifyAll(Class<T> interfaze) {
        return (T) registry.getOrInstantiate(interfaze.getPackage().getName() + ".EventBindingNotifyAll");
    }

    public static <T> T getNotifyTail(Class<T> interfaze) {
        return (T) registry.getOrInstantiate(interfaze.getPackage().getName() + ".EventBindingNotifyTail");
    }
}
