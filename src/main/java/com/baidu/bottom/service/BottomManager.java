/*
 * Keeps one process-wide instance that owns two background looper threads: a general one made in
 * the constructor and an analysis one started lazily. init tries to post an AnalyzeTask to the
 * analysis thread, optionally reports to StatService, then posts an InitTask to the general
 * thread. callRunUpdate and setAnalyzing let outside task classes reach runUpdate and the
 * analyzing flag. An update request encodes device values, the site id and the app's
 * signing-certificate MD5 into query parameters and issues a GET.
 */
package com.baidu.bottom.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.bottom.AnalyzeTask;
import com.baidu.bottom.Config;
import com.baidu.bottom.InitTask;
import com.baidu.bottom.Log;
import com.baidu.bottom.AesCipher;
import com.baidu.bottom.UrlConnections;
import com.baidu.bottom.Base64;
import com.baidu.bottom.DeviceInfo;
import com.baidu.mobstat.StatService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class BottomManager {

    private static final BottomManager sInstance = new BottomManager();

    /**
     * Stops a second AnalyzeTask from being posted; volatile so a write made through setAnalyzing
     * on another thread is seen by startAnalyzeThread.
     */
    private volatile boolean analyzing = false;

    private Handler handler;
    private HandlerThread analyzeThread;
    private Handler analyzeHandler;

    // static access to private members for the helper tasks
    public static void callRunUpdate(BottomManager manager, Context context, String siteId) {
        manager.runUpdate(context, siteId);
    }

    /**
     * Returns the argument itself, not the flag's previous value.
     */
    public static boolean setAnalyzing(BottomManager manager, boolean analyzing) {
        manager.analyzing = analyzing;
        return analyzing;
    }

    /**
     * Private, so the eagerly built sInstance is the only one; nothing in this class quits its
     * thread, so handler stays usable.
     */
    private BottomManager() {
        HandlerThread thread = new HandlerThread("BottomManagerThread");
        thread.start();
        thread.setPriority(Thread.MAX_PRIORITY);

        handler = new Handler(thread.getLooper());
    }

    public static BottomManager instance() {
        return sInstance;
    }

    /**
     * Returns at once while analyzing is set or without a context. The thread is recreated only
     * when absent or dead; getLooper blocks until the looper exists and yields null if the thread
     * already died, leaving any earlier analyzeHandler in use. analyzing is set only when a
     * handler exists to post to.
     */
    private void startAnalyzeThread(Context context) {
        if (analyzing || null == context) {
            return;
        }

        if (null == analyzeThread || !analyzeThread.isAlive()) {
            analyzeThread = new HandlerThread("dataAnalyzeThread");
            analyzeThread.start();
            Looper looper = analyzeThread.getLooper();
            if (null != looper) {
                analyzeHandler = new Handler(looper);
            }
        }

        if (null != analyzeHandler) {
            analyzeHandler.post(new AnalyzeTask(this, context));
            analyzing = true;
        }
    }

    /**
     * 初始化并开启线程
     */
    public void init(final Context ctx, final String siteId, final String sources) {
        // 先开启数据分析线程
        try {
            // The application context avoids holding an Activity; any Throwable, including a
            // NullPointerException for a null ctx, is swallowed so init continues.
            startAnalyzeThread(ctx.getApplicationContext());
        } catch (Throwable e) {

        }

        if (Config.a) {
            StatService.onErised(ctx, sources, "Baidu_Erised_UP_Def", "");
        }

        handler.post(new InitTask(this, ctx, siteId));
    }

    /**
     * 发送升级请求
     */
    private void runUpdate(Context ctx, String siteId) {
        sendUpdateRequest(ctx, siteId);
    }


    /**
     * Each call makes a fresh k and iv pair and sends both, after Base64.a, next to the four
     * values passed through AesCipher.b with them. A null signature makes s.getBytes() throw,
     * which the catch logs, so no request goes out.
     */
    private void sendUpdateRequest(Context context, String siteId) {
        List<NameValuePair> reqParam = new ArrayList<NameValuePair>();
        String c = DeviceInfo.a(context);
        String dm = DeviceInfo.o(context);
        String s = getSignature(context, context.getPackageName());

        try {

            byte[] k = AesCipher.a();
            byte[] i = AesCipher.b();

            String k2 = Base64.a(k);
            String i2 = Base64.a(i);

            reqParam.add(new BasicNameValuePair("k", k2));
            reqParam.add(new BasicNameValuePair("iv", i2));
            reqParam.add(new BasicNameValuePair("c", AesCipher.b(k, i, c.getBytes())));
            reqParam.add(new BasicNameValuePair("dm", AesCipher.b(k, i, dm.getBytes())));
            reqParam.add(new BasicNameValuePair("ac", AesCipher.b(k, i, siteId.getBytes())));
            reqParam.add(new BasicNameValuePair("s", AesCipher.b(k, i, s.getBytes())));

            String url = "https://collect.example/xs.gif" + "?" + URLEncodedUtils.format(reqParam, "utf-8");
            Log.a("update req url is:" + url);
            // 升级请求逻辑 (get请求)
            httpGet(context, url);
        } catch (Exception e) {
            // Failures, including the IOException httpGet throws on a non-200 status, are only
            // logged; the response body is never used.
            Log.a(e);
        }
    }

    /**
     * Returns the body only for status 200; because redirects are not followed, a 3xx also ends in
     * IOException. Lines are joined without their line breaks, and disconnect runs on both paths.
     */
    public String httpGet(Context ctx, String url) throws IOException {
        HttpURLConnection conn = UrlConnections.d(ctx, url);
        // no post data
        conn.setDoOutput(false);
        // no redirect
        conn.setInstanceFollowRedirects(false);
        // no cache
        conn.setUseCaches(false);
        // gzip request
        conn.setRequestProperty("Content-Type", "gzip");
        // do connect
        conn.connect();
        Log.a("AdUtil.httpGet connected");
        try {
            // ok
            if (200 == conn.getResponseCode()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } else {
                throw new IOException("http code = " + conn.getResponseCode());
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Hashes only the first certificate; yields null when the package is unknown, has no
     * signatures, or hashing fails.
     */
    public String getSignature(Context ctx, String packageName) {
        String result = null;

        Signature[] signatures = getRawSignature(ctx, packageName);
        if (signatures != null && signatures.length != 0) {
            result = toMd5Hex(signatures[0].toByteArray());
        }
        return result;
    }

    /**
     * A null or empty package name returns null without querying PackageManager.
     */
    public Signature[] getRawSignature(Context ctx, String packageName) {
        Signature[] result = null;
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (pi == null) {
                    return result;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return result;
            }

            result = pi.signatures;
        }
        return result;
    }

    private final String toMd5Hex(byte[] source) {
        String ss = null;
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(source);
            byte[] data = digest.digest();
            int l = data.length;
            char[] out = new char[l << 1];
            int i = 0;

            for (int j = 0; i < l; ++i) {
                // High nibble first: for byte 0xA7 (-89), 240 & -89 is 0xA0 and >>>4 gives 10, so
                // 'a', then 15 & -89 gives 7, writing "a7"; masking before the shift keeps sign
                // bits out of the index.
                out[j++] = hexDigits[(240 & data[i]) >>> 4];
                out[j++] = hexDigits[15 & data[i]];
            }
            ss = new String(out);
        } catch (Exception e) {
            Log.a(e);
        }
        return ss;
    }


}
