/*
 * Application subclass that stores itself in a static field during onCreate, so getInstance
 * returns null before that.
 */
package com.baidu.iknow.core;

import com.baidu.common.base.CommonBaseApplication;

public class KsBaseApplication extends CommonBaseApplication {

    private static KsBaseApplication sInstance = null;

    public static KsBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
