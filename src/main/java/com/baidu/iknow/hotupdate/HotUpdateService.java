/*
 * State is shared in two places. Statistics static fields are filled by initParams and sent with
 * every query. The hotupdate preferences are written by check and read by loadPatch. initParams
 * must run before checkUpdate, or the query carries empty values and goes to the default server.
 * check works in a patch folder under the app's files: the download goes to a temporary file and
 * becomes patch-<version>.apk, and dex and so subfolders hold the pre-optimised output that
 * loadPatch later installs.
 */
package com.baidu.iknow.hotupdate;

import android.app.ProxyManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.iknow.hotupdate.bspatch.BsPatch;
import com.baidu.iknow.hotupdate.code.Dex;
import com.baidu.iknow.hotupdate.resource.Resource;
import com.baidu.iknow.hotupdate.security.SecurityChecker;
import com.baidu.iknow.hotupdate.so.So;
import com.baidu.iknow.hotupdate.statistics.Statistics;
import com.baidu.iknow.hotupdate.util.FileUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Hot update: checkUpdate asks the patch server (GET /hotupdate/check; the answer's data holds
 * needFix, patchVersion, fileLink, checksum and priority) for a patch of this app version, downloads it,
 * checks its md5 and that it is signed with the app's own key, applies a diff patch to the
 * installed apk (BsPatch), pre-optimises its code and native libraries and records it;
 * BaseApplication then installs the recorded patch (loadPatch) at the next start.
 */
public class HotUpdateService {

    private static final String TAG = "HotUpdateService";

    /**
     * Results of check: no patch offered, patch ready for the next start, patch refused by its
     * signature, or any failure along the way.
     */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_INSTALLED = 1;
    public static final int RESULT_REFUSED = 2;
    public static final int RESULT_FAILED = 3;

    /**
     * Preference file and keys of the recorded patch; loadPatch compares the stored md5 and app
     * version against the file and the running app.
     */
    private static final String PREFS = "hotupdate";
    private static final String KEY_PATH = "patch_path";
    private static final String KEY_MD5 = "patch_md5";
    private static final String KEY_VERSION = "patch_version";
    private static final String KEY_APP_VERSION = "app_version";

    private static final String DEFAULT_SERVER = "http://127.0.0.1:8765";
    static String sServer;
    private static String sChannel;

    /** The patch server: the host of assets/iknow.properties, read at initParams. */
    public static String getServer() {
        return sServer != null ? sServer : DEFAULT_SERVER;
    }

    public static void initParams(Context context, String appKey, String cuid, String channel) {
        Statistics.sAppKey = appKey;
        Statistics.sCuid = cuid;
        Statistics.sAppVersion = appVersion(context);
        sChannel = channel;
        try {
            InputStream in = context.getAssets().open("iknow.properties");
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            // Only a non-empty host replaces the default; a missing file or key keeps it, and a
            // warning is logged.
            String host = properties.getProperty("host");
            if (!TextUtils.isEmpty(host)) {
                sServer = host;
            }
        } catch (Exception e) {
            Log.w(TAG, "no iknow.properties", e);
        }
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static File patchDir(Context context) {
        return new File(context.getFilesDir(), "hotupdate");
    }

    public static void checkUpdate(final Context context) {
        // The application context is held instead where there is one, so the thread does not keep
        // an activity alive.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread("hotupdate-check") {
            @Override
            public void run() {
                check(appContext);
            }
        }.start();
    }

    /** Runs one check in the calling thread; returns one of the RESULT_ values. */
    public static int check(Context context) {
        JSONObject patch;
        try {
            // Sends the recorded patch version along with the app's identity, or nothing for it
            // before the first patch is recorded.
            String query = "/hotupdate/check?appkey=" + enc(Statistics.sAppKey) + "&appversion="
                    + enc(Statistics.sAppVersion) + "&cuid=" + enc(Statistics.sCuid) + "&channel=" + enc(sChannel)
                    + "&patchVersion=" + enc(prefs(context).getString(KEY_VERSION, ""));
            JSONObject response = new JSONObject(new String(get(getServer() + query), "UTF-8"));
            patch = response.optJSONObject("data");
        } catch (Exception e) {
            // Network, HTTP and JSON errors all end here as RESULT_FAILED.
            Log.w(TAG, "check failed", e);
            Statistics.statistics("hotupdate_check", "fail");
            return RESULT_FAILED;
        }
        // needFix other than 1, or no download link, means there is nothing to do.
        if (patch == null || patch.optInt("needFix") != 1 || TextUtils.isEmpty(patch.optString("fileLink"))) {
            return RESULT_NONE;
        }
        String version = patch.optString("patchVersion");
        Statistics.sPriority = patch.optInt("priority");
        File dir = patchDir(context);
        dir.mkdirs();
        File download = new File(dir, "download.tmp");
        // The final apk is named by patch version, so a new version lands in a new file.
        File apk = new File(dir, "patch-" + version + ".apk");
        try {
            OutputStream out = new FileOutputStream(download);
            out.write(get(patch.getString("fileLink")));
            out.close();
            String md5 = patch.optString("checksum");
            // A missing checksum skips this test, and the hex case of the server's value does not
            // matter.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileUtils.getFileMD5(download, null))) {
                Statistics.statistics("hotupdate_md5", version);
                return RESULT_FAILED;
            }
            if (patch.optBoolean("diff")) {
                // A diff patch is applied to the installed apk; the apk it makes is what gets checked.
                File base = new File(context.getApplicationInfo().sourceDir);
                if (BsPatch.bsPatch(context, base, download, apk) != 0) {
                    Statistics.statistics("hotupdate_patch", version);
                    return RESULT_FAILED;
                }
            } else {
                // Clears any earlier file of the same name before the download is moved into
                // place.
                FileUtils.deleteFile(apk);
                if (!download.renameTo(apk)) {
                    return RESULT_FAILED;
                }
            }
        } catch (Throwable e) {
            // Throwable also catches errors, e.g. running out of memory while get holds the whole
            // file.
            Log.w(TAG, "download failed", e);
            return RESULT_FAILED;
        } finally {
            // Runs on every path; after a successful rename the temporary file is already gone.
            download.delete();
        }
        // The signature test runs on the apk that will be loaded, after any diff has been applied;
        // a refused apk is removed.
        if (!SecurityChecker.verifySignature(context, apk)) {
            apk.delete();
            Statistics.statistics("hotupdate_verify", version);
            return RESULT_REFUSED;
        }
        File dexDir = new File(dir, "dex");
        dexDir.mkdirs();
        // The code is pre-optimised now, so loadPatch only has to install from the dex folder.
        if (!Dex.preOpt(context, apk.getAbsolutePath(), dexDir.getAbsolutePath())) {
            apk.delete();
            Statistics.statistics("hotupdate_dexopt", version);
            return RESULT_FAILED;
        }
        So.preOpt(apk, new File(dir, "so"));
        // The md5 is taken of the final apk, not of the download, since that is what loadPatch
        // checks; the app version ties the record to this build.
        prefs(context).edit()
                .putString(KEY_PATH, apk.getAbsolutePath())
                .putString(KEY_MD5, FileUtils.getFileMD5(apk, null))
                .putString(KEY_VERSION, version)
                .putString(KEY_APP_VERSION, appVersion(context))
                .apply();
        Statistics.statistics("hotupdate_ready", version);
        return RESULT_INSTALLED;
    }

    /**
     * Installs the recorded patch into this process: its code, native libraries, resources and
     * components. A patch recorded for another app version, or changed since, is dropped.
     */
    public static boolean loadPatch(Context context) {
        SharedPreferences prefs = prefs(context);
        String path = prefs.getString(KEY_PATH, null);
        if (path == null) {
            return false;
        }
        File apk = new File(path);
        // A file that is gone, a different app version or a changed md5 each drop both the file
        // and the record, so the next check sends no patch version.
        if (!apk.isFile() || !appVersion(context).equals(prefs.getString(KEY_APP_VERSION, null))
                || !FileUtils.getFileMD5(apk, null).equals(prefs.getString(KEY_MD5, null))) {
            apk.delete();
            prefs.edit().clear().apply();
            return false;
        }
        File dir = patchDir(context);
        // A failed code install returns without touching the record, so the same patch is tried
        // again at the next start.
        if (!Dex.install(context, path, new File(dir, "dex").getAbsolutePath())) {
            return false;
        }
        File soDir = new File(dir, "so");
        // Native libraries are installed only when the so folder exists.
        if (soDir.isDirectory()) {
            So.install(context, soDir);
        }
        // Resources and components are installed after the code, from the same apk.
        Resource.install(context, path);
        ProxyManager.getInstance().loadPackage(context, path);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String enc(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status other than 200 throws, so a redirect or an error page is never taken as
            // data.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The whole body is collected in memory before it is returned.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Disconnect runs even when the status check throws.
            connection.disconnect();
        }
    }
}
