/*
 * Keeps two per-process maps keyed by package name: loaded PluginEntry objects and one upgrade
 * state machine per package. loadPluginIfNeeded creates and registers an entry on first use,
 * reports success when the entry already holds a plugin, or loads the existing entry again.
 * initStateMachine builds a machine on first use and fires the init event. From ORIGINAL the
 * machine goes to INIT, and from there either straight to LOAD or through DOWNLOADING and
 * DOWNLOADCOMPLETE to LOAD. deletePlugin removes a plugin's files under the app files directory
 * and clears its preference flag.
 */
package com.baidu.wallet.core.plugins.pluginmanager;

import android.content.Context;

import com.baidu.apollon.fsm.StateMachine;
import com.baidu.apollon.utils.SharedPreferencesUtils;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.DownloadCompleteHandlerAction;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.EventEnum;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.InitForceHandlerAction;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.InitSlientHandlerAction;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.PluginLoadHandlerAction;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.StatusEnum;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.PluginDownloadHandlerAction;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.PluginInstallHandlerAction;
import com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers.PluginUpdateHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

public final class PluginManager {
    private static String TAG = PluginManager.class.getSimpleName();

    // store all plugins
    private HashMap<String, PluginEntry> plugins = null;
    /**
     * Holds at most one machine per package name, created on the first initStateMachine call and
     * then reused.
     */
    private HashMap<String, StateMachine> stateMachines;


    public static PluginManager instance = null;

    private PluginManager() {
        plugins = new HashMap<>();
        stateMachines = new HashMap<>();

    }

    /**
     * Synchronized, so simultaneous first calls share one instance; the two maps themselves are
     * plain HashMaps with no locking.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void loadPluginIfNeeded(boolean bundleFlag, Context context, final String packageName, boolean isFacadeCall) {
        // Three cases: there is no entry yet (create and load it), the entry already holds a
        // plugin (only post the success event), or the entry exists without a plugin (load it
        // again).
        PluginEntry pluginEntry = getInstance().getPlugins().get(packageName);
        if (pluginEntry == null) {
            createAndLoadPlugin(bundleFlag, context, packageName);
        } else if (pluginEntry.getPlugin() != null) {
            PluginUpgradeUtils.getInstance().postLoadSucessEvent(packageName);
        } else {
            pluginEntry.load(bundleFlag);
        }
        // Unless the caller passes true, the package's state machine is set back to ORIGINAL, so a
        // later initStateMachine call can take the ORIGINAL to INIT transition again.
        if (!isFacadeCall) {
            PluginFacade.getInstance().resetPlugin(packageName);
        }
    }

    public void createAndLoadPlugin(boolean bundleFlag, Context context, final String packageName) {
        // The in-progress event is posted before the entry exists or loads, so listeners see it
        // ahead of any success event.
        PluginUpgradeUtils.getInstance().postLoadGoingEvent(packageName);
        PluginEntry pluginEntry = new PluginEntry(context, packageName);
        // The entry is registered before load runs. A later loadPluginIfNeeded therefore finds it
        // and loads it again instead of creating a second entry, even if this load produced no
        // plugin.
        getInstance().getPlugins().put(packageName, pluginEntry);
        pluginEntry.load(bundleFlag);
    }

    public void initStateMachine(Context context, final String packageName) {
        StateMachine stateMachine = stateMachines.get(packageName);
        if (stateMachine == null) {
            stateMachine = createStateMachine(context, packageName);
            stateMachines.put(packageName, stateMachine);
        }
        // The event is fired on every call. From ORIGINAL it moves the machine to INIT; in
        // DOWNLOADING it runs the download handler again through a self-transition. No other state
        // has a transition for EVENT_INIT registered here.
        stateMachine.fireEvent(EventEnum.EVENT_INIT.getValue());
    }

    public void resetPluginState(String packageName) {
        StateMachine stateMachine = stateMachines.get(packageName);
        if (stateMachine != null) {
            // Does nothing for a package whose machine was never created by initStateMachine.
            stateMachine.setState(StatusEnum.ORIGINAL.getValue());
        }
    }

    private StateMachine createStateMachine(Context context, final String packageName) {
        // Each new machine starts in ORIGINAL, the state that resetPluginState also returns it to.
        StateMachine stateMachine = new StateMachine(StatusEnum.ORIGINAL.getValue());
        stateMachine.addTransition(Objects.requireNonNull(stateMachine).new Transition(StatusEnum.ORIGINAL.getValue(),
                StatusEnum.INIT.getValue(), EventEnum.EVENT_INIT.getValue(),
                new PluginUpdateHandler(context, packageName, stateMachine)));

        // INIT has two transitions to DOWNLOADING, told apart only by the event: the
        // silent-download event runs InitSlientHandlerAction, while the force-download event below
        // runs InitForceHandlerAction.
        stateMachine.addTransition(stateMachine.new Transition(StatusEnum.INIT.getValue(),
                StatusEnum.DOWNLOADING.getValue(),
                EventEnum.EVENT_SLIENTDOWNLOAD.getValue(),
                new InitSlientHandlerAction(context, packageName, stateMachine)));
        // The load event from INIT skips downloading and goes straight to LOAD through the install
        // handler.
        stateMachine.addTransition(stateMachine.new Transition(StatusEnum.INIT.getValue(),
                StatusEnum.LOAD.getValue(),
                EventEnum.EVENT_LOAD.getValue(),
                new PluginInstallHandlerAction(context, packageName, stateMachine)));

        stateMachine.addTransition(stateMachine.new Transition(StatusEnum.INIT.getValue(),
                StatusEnum.DOWNLOADING.getValue(),
                EventEnum.EVENT_FORCEDOWNLOAD.getValue(),
                new InitForceHandlerAction(context, packageName, stateMachine)));

        // This self-transition means repeating the init event while a download is running stays in
        // DOWNLOADING and runs the download handler again.
        stateMachine.addTransition(stateMachine.new Transition(StatusEnum.DOWNLOADING.getValue(),
                StatusEnum.DOWNLOADING.getValue(),
                EventEnum.EVENT_INIT.getValue(), new PluginDownloadHandlerAction(context, packageName, stateMachine)));

        stateMachine.addTransition(stateMachine.new Transition(StatusEnum.DOWNLOADING.getValue(),
                StatusEnum.DOWNLOADCOMPLETE.getValue(), EventEnum.EVENT_DOWNLOADCOMPLETE.getValue(),
                new DownloadCompleteHandlerAction(context, packageName, stateMachine)));

        // This is the last transition, and its handler is built without the machine, unlike the
        // others.
        stateMachine.addTransition(stateMachine.new Transition(StatusEnum.DOWNLOADCOMPLETE.getValue(), StatusEnum.LOAD.getValue(), EventEnum.EVENT_LOAD.getValue(),
                new PluginLoadHandlerAction(context, packageName)));
        return stateMachine;
    }

    public HashMap<String, PluginEntry> getPlugins() {
        if (plugins == null) {
            plugins = new HashMap<>();
        }
        return plugins;
    }


    public static void deletePlugin(Context context, String packageName) {
        // Example: for package "a.b" this removes files/plugins/a.b.apk and then the contents of
        // files/plugins/a.b/.
        String dir = context.getFilesDir() + "/plugins/";
        File apkFile = new File(dir + packageName + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        File unpackDir = new File(dir + packageName);
        boolean exits = (unpackDir.isDirectory() && unpackDir.exists());
        if (exits) {
            // Only direct children are deleted. File.delete removes a directory only when it is
            // empty, so the unpackDir.delete below succeeds only if no child was itself a
            // non-empty directory.
            for (File childFile : unpackDir.listFiles()) {
                childFile.delete();
            }
        }
        unpackDir.delete();

        // The flag is reset whether or not the deletes above succeeded.
        setPluginFlag(context, packageName);
    }

    public static void setPluginFlag(Context context, String packageName) {
        // Stores false under a key equal to the package name in the named preferences file.
        SharedPreferencesUtils.setParam(context, "com.baidu.wallet.preferences_name", packageName, false);
    }
}
