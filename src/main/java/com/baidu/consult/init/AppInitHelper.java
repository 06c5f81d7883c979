/*
 * Fetches the launch list with LaunchRequest, picks the first entry that has an image URL, and
 * makes sure its picture sits in a splash folder under the cache dir before calling
 * IndexActivity.onSplashReady on the main thread. init must run before start, because fetchImage
 * builds its file inside the splashDir that init sets. Downloading runs on a new thread; only the
 * final hand-off goes through mainHandler.
 */
package com.baidu.consult.init;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.common.helper.Md5Utils;
import com.baidu.consult.activity.IndexActivity;
import com.baidu.iknow.core.api.LaunchRequest;
import com.baidu.iknow.core.model.LauchBrief;
import com.baidu.iknow.core.model.LaunchV1Model;
import com.baidu.net.NetResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Start-up work of the main screen: asks the server for the launch activity (LaunchRequest), keeps
 * its picture in the cache folder and hands both to IndexActivity.onSplashReady.
 */
public class AppInitHelper {

    private final IndexActivity activity;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private File splashDir;

    public AppInitHelper(IndexActivity activity) {
        this.activity = activity;
    }

    public void init() {
        splashDir = new File(activity.getCacheDir(), "splash");
        if (!splashDir.exists()) {
            splashDir.mkdirs();
        }
    }

    public void start() {
        new LaunchRequest().sendWithCallback(new NetResult.Callback<LaunchV1Model>() {
            @Override
            public void onComplete(NetResult<LaunchV1Model> result) {
                // A failed request or any missing level of the response ends the work quietly, and
                // the activity gets no splash.
                if (!result.isSuccess() || result.data == null || result.data.data == null
                        || result.data.data.launchList == null) {
                    return;
                }
                // Only the first entry with a non-empty imgUrl is used; for example, entries
                // [null, no URL, A, B] fetch A and ignore B.
                for (final LauchBrief brief : result.data.data.launchList) {
                    if (brief != null && !TextUtils.isEmpty(brief.imgUrl)) {
                        fetchImage(brief);
                        return;
                    }
                }
            }
        });
    }

    private void fetchImage(final LauchBrief brief) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name is the MD5 of the URL, so the same URL maps to the same file and a
                // cached copy skips the download.
                final File file = new File(splashDir, Md5Utils.md5(brief.imgUrl));
                if (!file.exists() && !download(brief.imgUrl, file)) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity gets no callback, though the file stays cached for
                        // a later launch.
                        if (!activity.isFinishing()) {
                            activity.onSplashReady(brief, file);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, File target) {
        // Bytes go to a .part file first and are renamed only after a full copy, so a file under
        // the final name holds a whole download, which the exists() check in fetchImage relies on.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10000 ms: a connect that stalls, or a read that waits that long
            // for data, fails after ten seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status but 200 fails before the .part file is created, so there is nothing to
            // remove.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(target);
        } catch (IOException e) {
            // On an IOException the partial file is removed, so a later attempt starts fresh.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
