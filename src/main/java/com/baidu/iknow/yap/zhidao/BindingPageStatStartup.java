/*
 * A Startup task whose run does nothing; the constructor only passes the task and module names to
 * Startup.
 */
package com.baidu.iknow.yap.zhidao;

import android.app.Application;

import com.baidu.iknow.yap.core.startup.Startup;

public class BindingPageStatStartup extends Startup {

    public BindingPageStatStartup(String taskName, String moduleName) {
        super(taskName, moduleName);
    }

    @Override
    public void run(Application application) {
      }
}
