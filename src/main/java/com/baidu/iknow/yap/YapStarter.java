/*
 * Registers the app's startup tasks with the shared StartupManager singleton and runs them against
 * the held Application. initStartups installs the caller's listener, queues nine synchronous tasks
 * and one asynchronous task, then calls runStartup and reset, in that order, on the same manager.
 * The asynchronous task is BindingExtraStartup, which fills ExtraInjectorRegistry; the synchronous
 * tasks come from several modules.
 */
package com.baidu.iknow.yap;

import android.app.Application;

import com.baidu.consult.startup.CommonAdapterStartup;
import com.baidu.consult.startup.PushHandlerStartup;
import com.baidu.consult.wallet.WalletStartup;
import com.baidu.iknow.core.KsCoreStartup;
import com.baidu.iknow.yap.core.BindingExtraStartup;
import com.baidu.iknow.yap.core.startup.Startup;
import com.baidu.iknow.yap.core.startup.StartupListener;
import com.baidu.iknow.yap.core.startup.StartupManager;
import com.baidu.iknow.yap.zhidao.BindingControllerStartup;
import com.baidu.iknow.yap.zhidao.BindingDummyPageStartup;
import com.baidu.iknow.yap.zhidao.BindingIntentStartup;
import com.baidu.iknow.yap.zhidao.BindingItemStartup;
import com.baidu.iknow.yap.zhidao.BindingPageStatStartup;

public class YapStarter {
    /**
     * Set by the constructor and later passed to runStartup; it is package-private and not final,
     * so code in the same package can replace it.
     */
    Application application;

    public YapStarter(Application application) {
        this.application = application;
    }

    public void initStartups(final StartupListener listener) {
        StartupManager startupManager = StartupManager.getInstance();
        // The listener is installed before any task is queued or run, so it is already in place
        // for the whole runStartup call below.
        startupManager.setListener(listener);

        // Each task name is a string literal that repeats its class name, so rename both together.
        // WalletStartup and KsCoreStartup pass an empty module string, while the others pass
        // "app".
        startupManager.addSyncTasks(0, new Startup[]{
                new CommonAdapterStartup("CommonAdapterStartup", "app"),
                new BindingItemStartup("BindingItemStartup", "app"),
                new BindingControllerStartup("BindingControllerStartup", "app"),
                new BindingPageStatStartup("BindingPageStatStartup", "app"),
                new BindingIntentStartup("BindingIntentStartup", "app"),
                new PushHandlerStartup("PushHandlerStartup", "app"),
                new WalletStartup("WalletStartup", ""),
                new BindingDummyPageStartup("BindingDummyPageStartup", "app"),
                new KsCoreStartup("KsCoreStartup", "")
        });

        // BindingExtraStartup is the only task queued apart from the synchronous batch above.
        startupManager.addAsyncTasks(0, new Startup[]{
                new BindingExtraStartup("BindingExtraStartup", "app")
        });

        // reset follows immediately on the shared manager, so any state the tasks or the listener
        // need after the run must not be kept in the manager.
        startupManager.runStartup(application);
        startupManager.reset();
    }
}
