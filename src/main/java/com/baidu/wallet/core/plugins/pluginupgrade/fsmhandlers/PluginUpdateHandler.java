/*
 * Decides, each time the state machine runs this handler, whether a plugin APK in the app's files
 * directory can be loaded as it is or must be downloaded, and fires the matching event back to the
 * StateMachine given at construction. execute runs applyUpdate, which first brings the installed
 * copy up to date from the APK bundled in assets. If the plugin is missing it copies the bundled
 * one in; if the bundled version compares higher it replaces the installed one. Next, it swaps in
 * a copy found in the external Downloads directory, but only when that copy's signatures match the
 * installed one. Only after these file steps does it compare the installed version with the server
 * data held by PluginUpgradeUtils and choose EVENT_LOAD, EVENT_SLIENTDOWNLOAD or
 * EVENT_FORCEDOWNLOAD. Every helper builds its path from pluginDir plus the plugin name, so they
 * all work on the same file.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.baidu.apollon.fsm.StateMachine;
import com.baidu.apollon.utils.FileCopyUtils;
import com.baidu.wallet.core.plugins.pluginmanager.PluginManager;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class PluginUpdateHandler implements StateMachine.StateHandler {

    private static final String TAG = PluginUpdateHandler.class.getSimpleName();

    protected Context context;

    protected String pluginName;

    /**
     * Directory holding installed plugins as "<name>.apk". The constructor sets it to the app's
     * internal files directory plus "/plugins/", ending in a slash so names can be appended
     * directly.
     */
    private String pluginDir = "";

    /**
     * Receives the single event fired at the end of each applyUpdate run.
     */
    protected StateMachine listener;

    public PluginUpdateHandler(Context context, String pluginName, StateMachine listener) {
        this.context = context;

        pluginDir = this.context.getFilesDir() + "/plugins/";

        this.pluginName = pluginName;
        this.listener = listener;
    }

    @Override
    public void execute() {
        applyUpdate();
    }

    private void applyUpdate() {
        // isExist first records whether the installed APK was there before this run. When it was
        // not, it is overwritten with the result of the assets copy, so the later branches treat a
        // freshly bundled plugin as installed.
        boolean isExist = isPluginInstalled(pluginName);

        if (isExist) {
            // update from assets
            updateFromAssets(pluginName);
        } else {
            isExist = copyPluginFromAssets(pluginName);
        }

        // Runs after the assets step, so a downloaded copy is compared against, and can replace,
        // whatever the assets step left in place.
        if (hasDownloadedUpdate(pluginName)) {
            // update from the external Downloads directory
            installDownloadedUpdate(pluginName);
        }

        // When server config was requested and holds an entry for this plugin, the server data
        // decides. Example: installed "2.1", server "2.2", update flag not "0", no force flag and
        // the file present gives EVENT_SLIENTDOWNLOAD; the same case with no installed file gives
        // EVENT_FORCEDOWNLOAD.
        if (PluginUpgradeUtils.getInstance().ismIsRequestConfigInfo() && getUpdateData(pluginName) != null) {
            if (isUpdateRequired(pluginName)) {
                if (PluginUpgradeUtils.getInstance().isConfigInfoForceUpdate(pluginName) || !isExist) {
                    listener.fireEvent(EventEnum.EVENT_FORCEDOWNLOAD.getValue());
                } else {
                    listener.fireEvent(EventEnum.EVENT_SLIENTDOWNLOAD.getValue());
                }
            } else {
                listener.fireEvent(EventEnum.EVENT_LOAD.getValue());
            }
        } else {
            // Without server data, a present file is loaded at once and a config request is
            // started through getPluginConfigFromServer. With no file there is nothing to load, so
            // a download is forced.
            if (isExist) {
                listener.fireEvent(EventEnum.EVENT_LOAD.getValue());
                PluginUpgradeUtils.getInstance().getPluginConfigFromServer(this.context, null);
            } else {
                listener.fireEvent(EventEnum.EVENT_FORCEDOWNLOAD.getValue());
            }
        }
    }

    /**
     * Copies assets "plugins/<name>.apk" into pluginDir, creating the directory if needed. Returns
     * false when the asset is missing or any step throws, since every exception is caught and only
     * printed.
     */
    private boolean copyPluginFromAssets(final String pluginName) {
        InputStream assetStream = null;
        String pluginPath = pluginDir + pluginName + ".apk";
        boolean result = false;
        try {
            final String assetsPluginPath = "plugins/" + pluginName + ".apk";
            assetStream = this.context.getAssets().open(assetsPluginPath);
            if (assetStream != null) {
                File sourceDir = new File(pluginDir);
                if (!sourceDir.exists()) {
                    // mkdir creates only the last level; the level above it is the directory
                    // returned by Context.getFilesDir.
                    sourceDir.mkdir();
                }
                File pluginFile = new File(pluginPath);
                result = FileCopyUtils.copyToFile(assetStream, pluginFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Counts as installed when the file exists; its contents are not checked here.
     */
    private boolean isPluginInstalled(String pluginName) {
        String pluginPath = pluginDir + pluginName + ".apk";
        File f = new File(pluginPath);
        return f.exists();
    }

    /**
     * Stages the bundled APK as "<name>_backup.apk" beside the installed one so getVersionName can
     * read both, then copies it over the installed file only when its version compares higher. The
     * staged file is removed either way. The returned value is the staging copy result, which
     * applyUpdate ignores.
     */
    private boolean updateFromAssets(String pluginName) {
        InputStream assetStream = null;
        boolean result = true;
        String assetsPluginPath = pluginDir + pluginName + "_backup.apk";
        String pluginerPath = pluginDir + pluginName + ".apk";

        try {
            assetStream = this.context.getAssets().open("plugins/" + pluginName + ".apk");
            if (assetStream != null) {
                File sourceDir = new File(pluginDir);
                if (!sourceDir.exists()) {
                    sourceDir.mkdir();
                }

                File assetsPlugin = new File(assetsPluginPath);
                result = FileCopyUtils.copyToFile(assetStream, assetsPlugin);

                String version1;
                String version2;

                version1 = PluginUpgradeUtils.getVersionName(this.context, assetsPluginPath);
                version2 = PluginUpgradeUtils.getVersionName(this.context, pluginerPath);

                // replace the installed plugin only when the bundled one is newer
                if (PluginUpgradeUtils.getInstance().compareToIgnoreCase(version1, version2) > 0) {
                    PluginManager.deletePlugin(this.context, pluginName);

                    File plugin = new File(pluginerPath);
                    FileCopyUtils.copy(assetsPlugin, plugin);
                }

                assetsPlugin.delete();
            }

            assetStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Looks up this plugin's entry in the server data map held by PluginUpgradeUtils; the result
     * is null when the map has no entry under this name.
     */
    private PluginData getUpdateData(String pluginName) {
        return PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().get(pluginName);
    }

    /**
     * True when the server entry's update field is not "0" (any case) and its version differs from
     * the installed file's version name under PluginUpgradeUtils.equalsIgnoreCase. Example: update
     * "1", installed "1.0.3", server "1.0.4" gives true, but update "0" gives false whatever the
     * versions.
     */
    private boolean isUpdateRequired(String pluginName) {
        boolean result = false;
        String pluginPath = pluginDir + pluginName + ".apk";

        String version = "", needUpdate = "1";
        String currentVersion = PluginUpgradeUtils.getVersionName(this.context, pluginPath);

        PluginData data = getUpdateData(pluginName);
        if (data != null) {
            version = data.version;

            needUpdate = data.update;
        }

        if (!"0".equalsIgnoreCase(needUpdate) && !PluginUpgradeUtils.getInstance().equalsIgnoreCase(currentVersion, version)) {
            result = true;
        }

        return result;
    }

    /**
     * Looks for "<name>.apk" in the external Downloads directory. It reports one only when the
     * file exists and its version name differs from the installed one, so a newer or an older
     * download both count, and an equal version is left alone.
     */
    private boolean hasDownloadedUpdate(String pluginName) {
        boolean result = false;
        String downloadsPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + pluginName + ".apk";

        File pluginFile = new File(downloadsPath);

        String pluginPath = pluginDir + pluginName + ".apk";
        String currentVersion = PluginUpgradeUtils.getVersionName(this.context, pluginPath);
        String downloadsVersion = PluginUpgradeUtils.getVersionName(this.context, downloadsPath);
        if (pluginFile.exists() && !PluginUpgradeUtils.getInstance().equalsIgnoreCase(downloadsVersion, currentVersion)) {
            result = true;
        }

        return result;
    }

    private void installDownloadedUpdate(String pluginName) {
        String pluginPath = pluginDir + pluginName + ".apk";
        File plugin = new File(pluginPath);

        String downloadsPath = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + pluginName + ".apk";
        File downloadsPlugin = new File(downloadsPath);
        // The download is first copied into the app cache. The signature check and the install
        // both read that staged copy, so the bytes checked are the bytes installed.
        File stagedPlugin = new File(this.context.getCacheDir(), pluginName + "_download.apk");

        try {
            FileCopyUtils.copy(downloadsPlugin, stagedPlugin);
            // only accept a downloaded plugin signed like the installed one
            if (hasSameSignature(this.context, stagedPlugin.getPath(), pluginPath)) {
                PluginManager.deletePlugin(this.context, pluginName);
                FileCopyUtils.copy(stagedPlugin, plugin);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both the Downloads file and the staged copy are deleted whatever happened, including
            // a signature mismatch or a failed copy, so the same download is not examined again on
            // the next run.
            downloadsPlugin.delete();
            stagedPlugin.delete();
        }
    }

    /**
     * Both paths must parse as APK archives carrying at least one signature, and the arrays must
     * match element by element and in order through Signature.equals. Any null package info or
     * signature array returns false.
     */
    static boolean hasSameSignature(Context context, String apkPath, String referencePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo apkInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        PackageInfo refInfo = pm.getPackageArchiveInfo(referencePath, PackageManager.GET_SIGNATURES);
        return apkInfo != null && refInfo != null && apkInfo.signatures != null && refInfo.signatures != null
                && apkInfo.signatures.length > 0 && Arrays.equals(apkInfo.signatures, refInfo.signatures);
    }
}
