/*
 * Startup task that, when run, registers in IntentManager a binding from
 * ImageBrowserActivityConfig to ImageBrowserActivity. It passes id and owner unchanged to Startup.
 */
package com.baidu.iknow.core;

import android.app.Application;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.widgets.activity.ImageBrowserActivity;
import com.baidu.iknow.core.atom.ImageBrowserActivityConfig;
import com.baidu.iknow.yap.core.startup.Startup;

public class KsCoreStartup extends Startup {
    public KsCoreStartup(String id, String owner) {
        super(id, owner);
    }

    @Override
    public void run(Application application) {
        IntentManager.bind(ImageBrowserActivityConfig.class, ImageBrowserActivity.class);

    }
}
