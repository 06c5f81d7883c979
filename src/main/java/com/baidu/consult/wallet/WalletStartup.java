/*
 * Startup task built from a task name and module name passed to Startup; run(Application) does no
 * work.
 */
package com.baidu.consult.wallet;

import android.app.Application;

import com.baidu.iknow.yap.core.startup.Startup;

public class WalletStartup extends Startup {

    public WalletStartup(String taskName, String moduleName) {
        super(taskName, moduleName);
    }

    @Override
    public void run(Application application) {

    }
}
