/*
 * Holds process-wide configuration in static fields: app version, device id, channel, the web and
 * long-connection hosts, and timing limits for connection checks, pulls, pings and reconnects.
 * init passes the device id from CommonParam to loadConfig. loadConfig fills the fields from the
 * package info and from three assets: "channel", "iknow.properties" and "lcs.properties". The
 * public fields start with built-in defaults, and any key missing from lcs.properties keeps the
 * current value. getHost and getLcsHost read domainConfig, so they need loadConfig to have run
 * first; after it, the finally block ensures domainConfig is set even when the assets fail to
 * load.
 */
package com.baidu.iknow.core.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.common.klog.LogDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class AppConfig
{
    private static String versionName;
    private static int versionCode;

    private static boolean showFloatWindow;

    public static long networkChangeDelay = 5 * 1000; // 网络改变后的check延时
    public static long checkInterval = 5 * 60 * 1000; // check操作的最小间隔
    public static int statStep = 20;
    public static long pullMinInterval = 10 * 60 * 1000; // 两次请求的最小间隔
    public static long pingMinInterval = 60 * 1000; // 两次ping请求的最小间隔

    public static int pingTimeoutLimit = 3;

    public static int reconnectLimit = 10;
    public static long reconnectResetInterval = 10 * 60 * 1000; // 重连次数清零间隔
    public static long noMsgAutoReconnectInterval = 60 * 60 * 1000;

    /**
     * Evaluated once when the class loads, from the default checkInterval: 300000 + 5000 = 305000
     * ms. loadConfig does not recompute it after reading lcs.check.interval.
     */
    public static long checkTimeout = AppConfig.checkInterval + 5 * 1000;

    public static boolean lcsEnabled = true; // 是否启用lcs

    public static String cuid = "";
    public static long updateInterval = 24 * 60 * 60 * 1000;

    public static String statUrl = "http://stat.example/ctj/consult";
    public static String ruleUrl = "http://stat.example/rule/consult.rule";

    /**
     * Also serves as the load-once flag: loadConfig does nothing while it is non-null. It stays
     * null if reading the channel asset fails, so the next call tries again.
     */
    private static String channel = null;

    /**
     * Holds the web host as name and the long-connection host as value; it is null until
     * loadConfig runs.
     */
    private static KeyValueRecord domainConfig = null;

    public static String getChannel()
    {
        return channel;
    }

    public static String getHost()
    {
        return domainConfig.name;
    }

    public static String getLcsHost()
    {
        return domainConfig.value;
    }

    public static void init(Context ctx)
    {
        AppConfig.loadConfig(ctx, CommonParam.getCUID(ctx));
    }

    public static void loadConfig(Context ctx, String cuid)
    {
        if (channel == null) {
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm != null) {
                    // A missing package is ignored, which leaves versionName null and versionCode
                    // 0.
                    PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                    versionName = info.versionName;
                    versionCode = info.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }

            AppConfig.cuid = cuid;
            InputStream in = null;
            Reader reader = null;
            try {
                in = ctx.getAssets().open("channel", AssetManager.ACCESS_BUFFER);
                reader = new InputStreamReader(in, "utf-8");
                StringBuilder r = new StringBuilder();
                char buf[] = new char[1024];
                int offset = -1;
                // Reads the whole asset in 1024-char chunks until read returns -1. The trim then
                // drops a trailing newline from the file.
                while ((offset = reader.read(buf)) >= 0) {
                    r.append(buf, 0, offset);
                }
                channel = r.toString().trim();
                in.close();

                in = ctx.getAssets().open("iknow.properties", AssetManager.ACCESS_BUFFER);
                Properties properties = new Properties();
                properties.load(in);
                String host = properties.getProperty("host", "http://wap.example");
                if (host != null) {
                    if (host.endsWith("/")) {
                        host = host.substring(0, host.length() - 1);
                    }
                } else {
                    throw new NullPointerException("host can not be null, please check iknow.properties");
                }

                String lcs = properties.getProperty("lcs", "ws://lcs.example:8080");
                if (lcs != null) {
                    if (lcs.endsWith("/")) {
                        lcs = lcs.substring(0, lcs.length() - 1);
                    }
                } else {
                    throw new NullPointerException("lcs can not be null, please check iknow.properties");
                }

                String updateIntervalStr = properties.getProperty("update_interval", "86400000");
                // A key that is present with an empty value falls back to 86400000 ms, the same 24
                // hours as the field default.
                if (TextUtils.isEmpty(updateIntervalStr)) {
                    updateIntervalStr = "86400000";
                }
                // Any value other than "true" (case-insensitive) turns these flags off.
                lcsEnabled = Boolean.parseBoolean(properties.getProperty("lcs_on", "true")); // 是否启用
                // A non-numeric value throws NumberFormatException, which the IOException handler
                // does not catch, so it leaves loadConfig once the finally block has run.
                updateInterval = Long.parseLong(updateIntervalStr);
                showFloatWindow = Boolean.parseBoolean(properties.getProperty("show_float_window", "false"));
                // Set only after both hosts and all flags have parsed, so a failure before this
                // point leaves domainConfig null for the finally block to fill.
                domainConfig = new KeyValueRecord("DOMAIN_ONLINE", host, lcs);
                in.close();

                // lcs配置信息
                in = ctx.getAssets().open("lcs.properties", AssetManager.ACCESS_BUFFER);
                properties = new Properties();
                properties.load(in);

                // check间隔
                networkChangeDelay = getLongProperty(properties, "lcs.check.networkChangeDelay", networkChangeDelay);
                checkInterval = getLongProperty(properties, "lcs.check.interval", checkInterval);
                statStep = getIntProperty(properties, "lcs.check.statStep", statStep);

                pullMinInterval = getLongProperty(properties, "lcs.pull.minInterval", pullMinInterval);

                pingMinInterval = getLongProperty(properties, "lcs.ping.minInterval", pingMinInterval);
                pingTimeoutLimit = getIntProperty(properties, "lcs.ping.timeoutLimit", pingTimeoutLimit);

                reconnectLimit = getIntProperty(properties, "lcs.reconnect.limit", reconnectLimit);
                reconnectResetInterval =
                        getLongProperty(properties, "lcs.reconnect.resetInterval", reconnectResetInterval);
                noMsgAutoReconnectInterval = getLongProperty(properties, "lcs.reconnect.noMsgAutoReconnectInterval",
                        noMsgAutoReconnectInterval);
                in.close();
            } catch (IOException e) {
                LogDispatcher.warnWithThrowable("Config", e, "配置信息加载失败");
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    LogDispatcher.warnWithThrowable("Config", e, "配置文件关闭失败");
                }
                // Ensures getHost and getLcsHost return the built-in hosts when iknow.properties
                // could not be read or parsed.
                if (domainConfig == null) {
                    domainConfig = new KeyValueRecord("DOMAIN_ONLINE", "http://wap.example",
                            "ws://lcs.example:8080");
                }
            }
        }
    }

    private static final int getIntProperty(Properties properties, String name, int def)
    {
        // The default is turned into text and parsed back, so an absent key yields def. A present
        // but non-numeric value throws NumberFormatException.
        return Integer.parseInt(properties.getProperty(name, "" + def));
    }

    private static final long getLongProperty(Properties properties, String name, long def)
    {
        return Long.parseLong(properties.getProperty(name, "" + def));
    }

    public static String getCuid()
    {
        return cuid;
    }
}
