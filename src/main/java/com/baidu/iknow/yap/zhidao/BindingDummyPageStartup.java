/*
 * Empty startup step: run has no body, so it adds only an almost-zero timing entry for its task
 * and module.
 */
package com.baidu.iknow.yap.zhidao;

import android.app.Application;

import com.baidu.iknow.yap.core.startup.Startup;

public class BindingDummyPageStartup extends Startup {

    public BindingDummyPageStartup(String taskName, String moduleName) {
        super(taskName, moduleName);
    }

    @Override
    public void run(Application application) {
    }
}
