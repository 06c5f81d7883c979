/*
 * Routes plugin requests to the PluginManager singleton and reads its registry of PluginEntry
 * objects keyed by package name. requestPlugin either loads a plugin at once or fires the init
 * event on that package's upgrade state machine, and resetPlugin puts that machine back to its
 * original state.
 */
package com.baidu.wallet.core.plugins.pluginmanager;

import android.content.Context;
import android.content.ContextWrapper;

import com.baidu.wallet.core.plugins.pluginfake.Plugin;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

import java.util.HashMap;

public final class PluginFacade {
    private static PluginFacade instance = null;

    /**
     * Created lazily on the first call; the facade keeps no state of its own and forwards
     * everything to the singletons it calls.
     */
    public static PluginFacade getInstance() {
        if (instance == null) {
            instance = new PluginFacade();
        }
        return instance;
    }

    /**
     * Loads the plugin directly when isServer is set, otherwise starts its upgrade state machine.
     */
    public void requestPlugin(final boolean isServer, final Context context, final String packageName) {
        if (isServer) {

            // isFacadeCall is passed as false, so after loading, loadPluginIfNeeded also calls
            // resetPlugin, which returns this package's state machine to ORIGINAL.
            PluginManager.getInstance().loadPluginIfNeeded(isServer, context, packageName, false);
        } else {
            PluginManager.getInstance().initStateMachine(context, packageName);
        }
    }


    public Plugin getPlugin(Context context, final String packageName) {
        PluginEntry pluginEntry = PluginManager.getInstance().getPlugins().get(packageName);
        // An entry marked as needing an update is hidden, so callers get null both for an unknown
        // package and for one that is still pending an upgrade.
        if (pluginEntry == null || pluginEntry.isNeedUpdate()) {
            return null;
        } else {
            return pluginEntry.getPlugin();
        }
    }

    /**
     * Returns the context wrapper for the given class of a registered plugin, or null if the plugin is unknown.
     */
    public ContextWrapper getPluginContext(String name, String targetClassName) {
        PluginEntry pluginEntry = PluginManager.getInstance().getPlugins().get(name);
        if (pluginEntry == null) {
            return null;
        } else {
            // Unlike getPlugin, there is no isNeedUpdate check here, so a component can be
            // returned for an entry that is awaiting an update.
            return pluginEntry.getComponent(targetClassName);
        }
    }

    public void resetPlugin(String packageName) {
        PluginManager.getInstance().resetPluginState(packageName);
    }

    public HashMap<String, PluginData> getUpdatePluginDatas() {
        return PluginUpgradeUtils.getInstance().getmUpdatePluginDatas();
    }
}
