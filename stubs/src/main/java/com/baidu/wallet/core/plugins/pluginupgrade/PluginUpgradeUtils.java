// Stand-in for the wallet/pay SDK's plugin upgrade helper: the plugins' update data (none, as no
// plugin config service stands behind it), the ignore-update choice, and the upgrade events it
// posts on the event bus under "ev_plugin_grade_notify_prefix" + package name.
package com.baidu.wallet.core.plugins.pluginupgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.download.DownloadInfo;
import com.baidu.apollon.eventbus.EventBus;

import java.util.HashMap;

public final class PluginUpgradeUtils {
    public static final int ERROR_NO_CONFIG = -1;
    private static final PluginUpgradeUtils INSTANCE = new PluginUpgradeUtils();
    private final HashMap<String, PluginData> updatePluginDatas = new HashMap<>();
    private boolean requestConfigInfo;

    private PluginUpgradeUtils() {
    }

    public static PluginUpgradeUtils getInstance() {
        return INSTANCE;
    }

    public HashMap<String, PluginData> getmUpdatePluginDatas() {
        return updatePluginDatas;
    }

    public boolean ismIsRequestConfigInfo() {
        return requestConfigInfo;
    }

    /** No plugin config service: the callback hears a failure. */
    public void getPluginConfigFromServer(Context context, final IBeanResponseCallback callback) {
        requestConfigInfo = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onBeanExecFailure(0, ERROR_NO_CONFIG, "");
                }
            });
        }
    }

    public boolean isConfigInfoForceUpdate(String pluginName) {
        PluginData data = updatePluginDatas.get(pluginName);
        return data != null && "2".equals(data.update);
    }

    public void updateDownloadId(String pluginName, long downloadId, Context context, String update) {
        PluginData data = updatePluginDatas.get(pluginName);
        if (data != null) {
            data.pluginDownloadId = downloadId;
            data.update = update;
        }
    }

    public boolean isIgnorePluginUpdate(Context context, String pluginName) {
        return context.getSharedPreferences("wallet_plugin_upgrade", Context.MODE_PRIVATE)
                .getBoolean("ignore_" + pluginName, false);
    }

    public void setIgnorePluginUpdate(Context context, String pluginName, boolean ignore) {
        context.getSharedPreferences("wallet_plugin_upgrade", Context.MODE_PRIVATE).edit()
                .putBoolean("ignore_" + pluginName, ignore).apply();
    }

    /** The version name of the apk at the path, or "0". */
    public static String getVersionName(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm == null ? null : pm.getPackageArchiveInfo(apkPath, 0);
        return info == null || info.versionName == null ? "0" : info.versionName;
    }

    public boolean equalsIgnoreCase(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    /** Compares dotted versions part by part as numbers ("1.10" is after "1.9"). */
    public int compareToIgnoreCase(String a, String b) {
        String[] pa = (a == null ? "0" : a).split("\\.");
        String[] pb = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? parse(pa[i]) : 0;
            long y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void post(String pluginName, PluginGradeEventStatusEnum status, boolean force, boolean condition,
            DownloadInfo info) {
        PluginUpgradeEvent evt = new PluginUpgradeEvent();
        evt.packageName = pluginName;
        evt.status = status;
        evt.isForceUpdate = force;
        evt.initConditionState = condition;
        evt.downloadInfo = info;
        EventBus bus = EventBus.getInstance();
        bus.post(bus.new Event("ev_plugin_grade_notify_prefix" + pluginName, evt));
    }

    public void postInitContionEvent(String pluginName, boolean conditionState, boolean force) {
        post(pluginName, PluginGradeEventStatusEnum.ONINITCONDITION, force, conditionState, null);
    }

    public void postDownLoadStartEvent(String pluginName, boolean force) {
        post(pluginName, PluginGradeEventStatusEnum.ONDOWNLOADSTART, force, true, null);
    }

    public void postOnDownloadOngoingEvent(String pluginName, DownloadInfo info, boolean force) {
        post(pluginName, PluginGradeEventStatusEnum.ONDOWNLOADONGOING, force, true, info);
    }

    public void postDownLoadFialEvent(String pluginName) {
        post(pluginName, PluginGradeEventStatusEnum.ONDOWNLOADFAILURE, false, false, null);
    }

    public void postLoadGoingEvent(String pluginName) {
        post(pluginName, PluginGradeEventStatusEnum.ONLOADONGOING, false, true, null);
    }

    public void postLoadSucessEvent(String pluginName) {
        post(pluginName, PluginGradeEventStatusEnum.ONLOADSUCCESS, false, true, null);
    }

    public void postLoadFailEvent(String pluginName, boolean force) {
        post(pluginName, PluginGradeEventStatusEnum.ONLOADFAILURE, force, false, null);
    }
}
