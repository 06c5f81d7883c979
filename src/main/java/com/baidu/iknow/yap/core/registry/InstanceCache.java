/*
 * Caches one instance per class name. getOrInstantiate returns the stored object, or creates one
 * through jOOR's no-argument create, stores it and returns it. A class that cannot be created
 * yields null and is not cached, so each later call tries again. put stores a given object under a
 * name.
 */
package com.baidu.iknow.yap.core.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joor.ReflectException;

public class InstanceCache<T> {
    private Map<String, T> instances = new LinkedHashMap<>();

    public T getOrInstantiate(String className) {
        T target = instances.get(className);

        if (target != null) {
            return target;
        }

        try {
            target = (T) org.joor.Reflect.on(className).create().get();
            instances.put(className, target);
        } catch (ReflectException e) {
            // class could not be instantiated, fall through and return null
        }

        return target;
    }

    public void put(String className, T type) {
        instances.put(className, type);
    }
}
