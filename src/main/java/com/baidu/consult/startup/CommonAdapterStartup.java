/*
 * Startup task whose run does nothing with the application; the constructor only passes on the
 * task and module names.
 */
package com.baidu.consult.startup;

import android.app.Application;

import com.baidu.iknow.yap.core.startup.Startup;

public class CommonAdapterStartup extends Startup {
    public CommonAdapterStartup(String taskName, String moduleName) {
        super(taskName, moduleName);
    }

    @Override
    public void run(Application application) {
    }
}
