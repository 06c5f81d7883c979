/*
 * An IntentService that, for an intent naming a method, a package and a version code, unpacks the
 * plugin APK stored under files/plugins. It then builds a DexClassLoader over the APK,
 * instantiates the plugin's WalletPlugin class and reports the outcome to the ResultReceiver
 * carried in the intent. onHandleIntent copies the intent extras into instance fields, and the
 * loading and notify methods read them from there, so those fields must be set first. Every notify
 * method sends its code and then kills the current process.
 */
package com.baidu.wallet.core.plugins.pluginmanager;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.apollon.utils.FileCopyUtils;
import com.baidu.apollon.utils.PhoneUtils;
import com.baidu.wallet.core.beans.BeanConstants;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class WalletPluginService extends IntentService {
    /**
     * Result codes sent to the receiver by notifySuccess and notifyFailure, with no bundle
     * attached.
     */
    public final static int REQUEST_LOAD_PLUGIN_SUCCESS = 0;
    public final static int REQUEST_LOAD_PLUGIN_FAILURE = 1;

    /**
     * Extra key under which the caller's ResultReceiver arrives.
     */
    public static final String SERVICE_CALLBACK = "com.baidu.wallet.paysdk.core.plugins.service.SERVICE_CALLBACK";
    /**
     * Key under which notifyResultWithBundle hands the incoming intent back to the receiver.
     */
    public static final String ORIGINAL_INTENT_EXTRA = "com.baidu.wallet.paysdk.core.plugins.service.ORIGINAL_INTENT_EXTRA";

    private String pluginPackageName = "";
    private String pluginVersionCode = "";
    /**
     * Set by createClassLoader and read right after by loadPluginInstance.
     */
    private DexClassLoader pluginClassLoader = null;
    // Plugin Property
    private ResultReceiver resultCallback;
    private Intent originalIntent;

    private Context appContext = null;

    public WalletPluginService() {
        // IntentService uses this name for its worker thread.
        this("WalletPluginService");
    }

    public WalletPluginService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // All of these fields must be filled before loadPlugin or a notify method runs, because
        // those methods read them instead of taking parameters.
        appContext = getApplicationContext();

        originalIntent = intent;
        String method = intent
                .getStringExtra("com.baidu.wallet.paysdk.core.plugins.service.METHOD_EXTRA");
        pluginPackageName = intent
                .getStringExtra("com.baidu.wallet.paysdk.core.plugins.service.PACKAGE_NAME");
        pluginVersionCode = intent
                .getStringExtra("com.baidu.wallet.paysdk.core.plugins.service.VERSION_CODE");
        resultCallback = intent.getParcelableExtra(SERVICE_CALLBACK);
        // Only this exact method string starts loading. Any other value skips loading and answers
        // RESULT_OK, with the original intent in the bundle.
        if (method.equals("LOAG PLUGIN")) {
            loadPlugin(pluginPackageName);
        } else {
            notifyResultWithBundle();
        }
    }

    private Bundle buildResultBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORIGINAL_INTENT_EXTRA, originalIntent);
        return bundle;
    }

    private void notifySuccess() {
        // The process is killed straight after the send, so nothing after a notify call runs.
        resultCallback.send(REQUEST_LOAD_PLUGIN_SUCCESS, null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void notifyFailure() {
        resultCallback.send(REQUEST_LOAD_PLUGIN_FAILURE, null);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void notifyResultWithBundle() {
        resultCallback.send(Activity.RESULT_OK, buildResultBundle());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void handleSecurityCheck() {
    }

    /**
     * Copies four kinds of APK entries into dir: native libraries for this device's CPU folder,
     * AndroidManifest.xml, files under assets/, and the top-level classes.dex. Every other entry
     * is ignored. Any exception makes it return false, and files already copied are left in place.
     */
    private boolean extractPlugin(File zf, File dir) {
        boolean success = true;
        JarFile jf = null;

        String cpu;
        cpu = PhoneUtils.getSystemCPUInfo().getCpuPath();
        try {
            if (!dir.exists()) {
                // mkdir creates only the last path level, so the plugins parent directory must
                // already exist.
                dir.mkdir();
            }
            jf = new JarFile(zf);

            // Ergodic APK to get necessary files.
            for (Enumeration<JarEntry> entries = jf.entries(); entries.hasMoreElements(); ) {
                JarEntry je = entries.nextElement();
                if (je.getName().startsWith("lib/" + cpu + "/")) {
                    // Handle lib file
                    int start = je.getName().indexOf("lib/" + cpu + "/");
                    String fileName = je.getName().substring(
                            start + ("lib/" + cpu + "/").length(),
                            je.getName().length());
                    File libFile = new File(dir + "/" + fileName);
                    // An entry whose resolved path would land outside dir, such as one whose name
                    // contains "../", is skipped rather than written.
                    if (!libFile.getCanonicalPath().startsWith(
                            dir.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    FileCopyUtils.copyToFile(jf.getInputStream(je), libFile);
                } else if (je.getName().equals("AndroidManifest.xml")) {
                    // Handle manifest file
                    FileCopyUtils.copyToFile(jf.getInputStream(je),
                            new File(dir + "/" + "AndroidManifest.xml"));
                } else if (je.getName().startsWith("assets/")) {
                    InputStream is = jf.getInputStream(je);
                    // Only the last path segment is kept, so nested asset folders are flattened.
                    // For example, "assets/img/a.png" becomes dir/assets/a.png.
                    int start = je.getName().lastIndexOf("/");
                    String fileName = je.getName().substring(start + 1,
                            je.getName().length());
                    File desFile = null;
                    // handle assets folder apk file
                    if (je.getName().endsWith(".apk")) {
                        // An APK bundled in assets goes to dir's parent rather than into dir. For
                        // example, with dir files/plugins/a.b, "assets/c.apk" becomes
                        // files/plugins/c.apk, next to the plugin's own APK.
                        int s = dir.getCanonicalPath().lastIndexOf("/");
                        String p = dir.getCanonicalPath().substring(0, s + 1);
                        desFile = new File(p + fileName);
                    } else {
                        desFile = new File(dir + "/assets/" + fileName);
                    }
                    FileCopyUtils.copyToFile(is, desFile);
                } else if (je.getName().equals("classes.dex")) {
                    FileCopyUtils.copyToFile(jf.getInputStream(je), new File(
                            dir + "/classes.dex"));
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        } finally {
            // The jar is closed even when copying failed; a close failure is only printed and does
            // not change the result.
            try {
                if (jf != null) {
                    jf.close();
                }
            } catch (Exception je) {
                je.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Returns false without extracting when the APK is missing; the do/while(false) acts as a
     * block that break can leave early.
     */
    private boolean unpackPlugin(String packageName) {
        boolean success = false;

        String pluginPath = getFilesDir() + "/plugins/" + packageName + ".apk";
        String pluginUnpackPath = getFilesDir() + "/plugins/" + packageName;
        File zf = new File(pluginPath);
        File dir = new File(pluginUnpackPath);

        do {
            if (!zf.exists()) {
                break;
            }
            success = extractPlugin(zf, dir);
        } while (false);
        return success;
    }

    /**
     * The class name is the package name plus ".WalletPlugin", so "a.b" loads "a.b.WalletPlugin".
     * The new instance is discarded, so any effect comes from its no-argument constructor. Only
     * the three caught exceptions are turned into false.
     */
    private boolean loadPluginInstance() {
        boolean result = true;
        if (createClassLoader(pluginPackageName)) {
            try {
                Class<?> pluginClass = pluginClassLoader
                        .loadClass(pluginPackageName + ".WalletPlugin");
                pluginClass.newInstance();
            } catch (InstantiationException e) {
                result = false;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                result = false;
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                result = false;
                e.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;
    }

    private void loadPlugin(String packageName) {
        boolean success;
        // Unpack the plugin
        success = unpackPlugin(packageName);
        do {
            // A failed unpack breaks out to the notifyFailure after the loop.
            if (!success) {
                break;
            }
            if (BeanConstants.isPluginSecurity) {
                handleSecurityCheck();
                return;
            } else {
                success = loadPluginInstance();
                if (success) {
                    notifySuccess();
                    return;
                }
            }
            // Reached when the class loader could not be built or the plugin class failed to load
            // or instantiate.
            notifyFailure();
            return;
        } while (false);
        notifyFailure();
    }


    /**
     * The optimized-dex directory is per package and version; for example, package "a.b" at
     * version "3" uses files/plugins/a.b_3. The service's own class loader is the parent, so
     * standard parent-first delegation lets plugin code resolve host classes. The native library
     * path is passed as null. Any exception leaves pluginClassLoader unchanged and returns false.
     */
    private boolean createClassLoader(String packageName) {
        boolean success = true;
        String pluginApkPath = getFilesDir() + "/plugins/" + packageName + ".apk";
        // Create plugin ClassLoader
        try {
            File odex = new File(getFilesDir(), "plugins/" + packageName + "_" + pluginVersionCode);
            odex.mkdir();
            System.currentTimeMillis();
            pluginClassLoader = new DexClassLoader(pluginApkPath, odex.getAbsolutePath(),
                    null, getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

}
