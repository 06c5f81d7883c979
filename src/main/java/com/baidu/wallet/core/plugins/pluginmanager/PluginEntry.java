/*
 * Represents one plugin APK kept at <filesDir>/plugins/<package>.apk. The constructor builds a
 * Resources object over that APK at once, with its own AssetManager and a blank Theme; the
 * plugin's classes come later from a DexClassLoader. load() either instantiates the plugin's
 * WalletPlugin class directly or asks WalletPluginService to prepare the plugin, then finishes
 * class loading in the ResultReceiver callback. Progress is reported through PluginUpgradeUtils
 * load events. getComponent creates components on demand from the plugin class loader and caches
 * them by name, so loadPluginClass must have run before getComponent is used.
 */
package com.baidu.wallet.core.plugins.pluginmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.apollon.utils.SharedPreferencesUtils;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginfake.Plugin;
import com.baidu.wallet.core.plugins.pluginfake.PluginFakeComponent;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;
import com.baidu.wallet.core.utils.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 
 * 插件实体类，管理插件的Resources,ClassLoader,AssertManager等
 * 管理插件的加载，跟service通讯
 *
 */
public class PluginEntry implements NoProguard {
    private static final String TAG = PluginEntry.class.getSimpleName();
    private String pluginPackageName = "";
    /**
     * Set in the constructor to <filesDir>/plugins/<package>.apk and used both as the asset path
     * and as the dex source.
     */
    private String pluginApkPath = "";
    private Context context = null;
    private Plugin plugin = null;
    /**
     * Stays null if createResources throws in the constructor.
     */
    private Resources resources = null;
    /**
     * Null until loadPluginClass runs; loadComponent dereferences it without a check.
     */
    private ClassLoader classLoader;
    private AssetManager assets;
    /**
     * Created empty by createResources; getTheme copies the host theme into it once.
     */
    private Resources.Theme theme;
    
    /**
     * 组件名对应的组件实例缓存
     */
    private final HashMap<String, PluginFakeComponent> componentCache = new HashMap<String, PluginFakeComponent>();
    /**
     * Only read and written through the accessors below; nothing in this class acts on it.
     */
    private boolean needUpdate = false;

    /**
     * Makes getTheme copy the caller's theme only on the first call.
     */
    private boolean themeApplied = false;    

    public PluginEntry(Context ctx, String packageName) {
        context = ctx;
        pluginPackageName = packageName;
        // Example: package com.x.p gives <filesDir>/plugins/com.x.p.apk.
        pluginApkPath = context.getFilesDir() + "/plugins/"
                + pluginPackageName + ".apk";
        PluginManager.setPluginFlag(context, pluginPackageName);
        // A failed resource build is only logged, leaving resources null; class loading can still
        // go ahead later.
        try {
            resources = createResources(pluginApkPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a plugin, loads lib<name>.so by absolute path from <filesDir>/plugins/<package>/, the
     * same folder initClassLoader uses for optimized dex; otherwise the normal system library
     * search is used. Example: libname pay resolves to libpay.so. Load errors are not caught here.
     */
    public static void loadLibrary(boolean isPlguin, Context context,
            String packageName, String libname) {
        String fullPath = context.getFilesDir() + "/plugins/" + packageName;
        String libfile = "lib" + libname + ".so";
        if (isPlguin) {
            System.load(new File(fullPath, libfile).getAbsolutePath());
        } else {
            System.loadLibrary(libname);
        }
    }
    
    /**
     * 载入插件
     * @param isRestoreLoad 为true时立即载入插件类
     */
    protected void load(boolean isRestoreLoad) {
        // A restore load instantiates the classes at once, so on success plugin is set and the
        // success event is posted right away.
        if (isRestoreLoad) {
            loadPluginClass();
        }
        if (plugin != null) {
            PluginUpgradeUtils.getInstance().postLoadSucessEvent(pluginPackageName);
        } else if (!isPluginLoaded()) {
            PluginUpgradeUtils.getInstance().postLoadGoingEvent(pluginPackageName);
            startLoadService(); // 开始加载插件
        }
    }

    private boolean isPluginLoaded() {
        // Reads a boolean keyed by the package name and defaults to false when absent. Only the
        // service callback below sets it to true, after a successful class load.
        return ((Boolean) (SharedPreferencesUtils.getParam(context,
                "com.baidu.wallet.preferences_name", pluginPackageName, false)))
                .booleanValue();
    }

    /**
     * 启动插件加载服务
     * 
     */
    private void startLoadService() {
        // With a null Handler, onReceiveResult runs directly on whichever thread delivers the
        // result, not on the main thread.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Result code 0 means the service succeeded. Class loading is tried only then, and
                // the preference flag is written only if it also succeeds, so later load() calls
                // skip the service.
                if (resultCode == 0 && loadPluginClass()) {
                    SharedPreferencesUtils.setParam(context,
                            "com.baidu.wallet.preferences_name", pluginPackageName,
                            true);
                    PluginUpgradeUtils.getInstance().postLoadSucessEvent(pluginPackageName);
                } else {
                    PluginUpgradeUtils.getInstance().postLoadFailEvent(pluginPackageName, false);
                }
            }
        };
        // The service receives the action, the callback and the package through these three
        // extras.
        Intent intent = new Intent(context, WalletPluginService.class);
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.METHOD_EXTRA",
                "LOAG PLUGIN");
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.SERVICE_CALLBACK", receiver);
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.PACKAGE_NAME",
                pluginPackageName);
        context.startService(intent);
    }

    /**
     * Instantiates <package>.<componentName> from the plugin class loader through its no-arg
     * constructor and caches it. On a reflection failure it logs, caches nothing and returns null,
     * so the next getComponent tries again.
     */
    private PluginFakeComponent loadComponent(String componentName) {
        PluginFakeComponent paths = null;
        try {
            paths = (PluginFakeComponent) classLoader
                    .loadClass(pluginPackageName + "." + componentName)
                    .newInstance();
            componentCache.put(componentName, paths);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Builds a new DexClassLoader on each call and instantiates <package>.WalletPlugin, for
     * example com.x.p.WalletPlugin. Returns false on any caught failure. After a failure,
     * classLoader may already be replaced while plugin keeps its previous value.
     */
    private boolean loadPluginClass() {
        boolean result = true;
        try {
            classLoader = initClassLoader(pluginApkPath);
            LogUtil.d(TAG, "+++ load plugin " +pluginPackageName+".WalletPlugin");
            plugin = (Plugin) this.classLoader.loadClass(pluginPackageName+".WalletPlugin").newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            result = false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = false;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } 
        return result;
    }

    public void clearListener() {
    }

    /**
     * Later arguments are ignored, and the same Theme object is returned each time.
     */
    public Resources.Theme getTheme(Resources.Theme t) {
        if (!themeApplied) {
            themeApplied = true;
            theme.setTo(t);
        }
        return this.theme;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    /**
     * Removing a name makes the next getComponent create a new instance.
     */
    public void removeComponent(String componentName) {
        if (componentCache != null && componentCache.size() > 0) {
            componentCache.remove(componentName);
        }
    }

    /**
     * A cache miss falls through to loadComponent, whose null result is returned as is.
     */
    PluginFakeComponent getComponent(String componentName) {
        PluginFakeComponent ac = componentCache.get(componentName);
        if (ac == null) {
            ac = loadComponent(componentName);
        }
        return ac;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public AssetManager getAssets() {
        return assets;
    }

    /**
     * Optimized dex output goes to <filesDir>/plugins/<package>/. The mkdir result is ignored, so
     * an existing folder is fine. The parent is the host's class loader, so host types such as
     * Plugin resolve to the same classes in both. Any construction error is rethrown as an
     * IOException carrying its message.
     */
    public ClassLoader initClassLoader(String apkPath) throws IOException {
        ClassLoader plgLoader;
        
        try {
            File dexIntPath = new File(context.getFilesDir(), 
                    "plugins/" +pluginPackageName);
            dexIntPath.mkdir();
            plgLoader = new DexClassLoader(
                    apkPath,
                    dexIntPath.getAbsolutePath(),
                    null,
                    context.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return plgLoader;
    }
    
    private Resources createResources(String apkPath) throws IOException {
        Resources newRes = null;
        try {
            // The AssetManager constructor and addAssetPath are not public API, so both are
            // reached through reflection to add the APK's assets.
            AssetManager am = (AssetManager) AssetManager.class.newInstance();
            Method addAssetPath = am.getClass().getMethod("addAssetPath",
                    String.class);
            addAssetPath.invoke(am, apkPath);
            assets = am;

            Resources hostRes = context.getResources();
            // Uses the host's display metrics and configuration, so plugin resources resolve for
            // the same screen and locale as the host.
            newRes = new Resources(assets, hostRes.getDisplayMetrics(),
                    hostRes.getConfiguration());
            theme = newRes.newTheme();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return newRes;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
