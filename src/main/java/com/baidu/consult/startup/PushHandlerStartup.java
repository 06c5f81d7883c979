/*
 * Startup task that, when run, builds a PushMessageHandler on the application context and calls
 * its register method.
 */
package com.baidu.consult.startup;

import android.app.Application;

import com.baidu.consult.receiver.PushMessageHandler;
import com.baidu.iknow.yap.core.startup.Startup;

public class PushHandlerStartup extends Startup {
    public PushHandlerStartup(String taskName, String moduleName) {
        super(taskName, moduleName);
    }

    @Override
    public void run(Application application) {
        new PushMessageHandler(application).register();
    }
}
