/*
 * Looks up a value by its class and a string name, typed to that class.
 */
package com.baidu.iknow.yap.core;

public interface ServiceProvider {
    public <T> T getService(Class<T> type, String name);
}
