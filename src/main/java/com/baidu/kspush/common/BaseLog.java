/*
 * Reports statistics events through one KsTracker. init must run first. It initializes KsLog once,
 * with the rule URL, a debug option and a Wi-Fi-only option. It then creates the tracker and
 * starts it with the upload URL, a map from protocol field names to short parameter keys, and the
 * cuid from Config. sendLog builds each event from a base map and merges in any extra pairs. The
 * base map holds act "lcs", the event name, a passiveSend flag and AppUtil's SDK version.
 */
package com.baidu.kspush.common;

import android.content.Context;

import com.baidu.kspush.log.KsLog;
import com.baidu.kspush.log.KsTracker;

public class BaseLog {

    /**
     * Both URLs are public and mutable, and init reads them when it runs, so a change must happen
     * before init.
     */
    public static String OPERATE_UPLOAD_URL = "http://stats.push.example/ctj/lcs";
    public static String OPERATE_RULE_URL = "http://stats.push.example/rule/lcs.rule";

    public static final String EVENT_LCS_REGISTER = "e_lcs_register";
    public static final String EVENT_LCS_RECONNECT = "e_lcs_reconnect";
    public static final String EVENT_LCS_RECEIVE_MESSAGE = "e_lcs_rec_msg";
    public static final String EVENT_HTTP_RECEIVE_MESSAGE = "e_http_rec_msg";
    public static final String EVENT_LCS_DISCONNECT = "e_lcs_disconnect";
    public static final String EVENT_LCS_CONNECTED = "e_lcs_connected";
    public static final String EVENT_SERVICE_START_MESSAGE = "e_srv_start_msg";
    public static final String EVENT_MESSAGE_REPEAT = "e_msg_repeat";
    public static final String EVENT_LCS_CLOSE = "e_lcs_close";
    public static final String EVENT_INVOKE_NDK_FAILED = "e_inv_ndk_f";

    /**
     * Sent as the "act" value of every event built by sendLog.
     */
    private static final String EVENT_LCS = "lcs";

    /**
     * 操作日志系统参数字段名
     */

    //time
    public static final String BD_STATISTICS_PARAM_TIME = "t";
    //ID
    public static final String BD_STATISTICS_PARAM_APPID = "aid";
    //版本号
    public static final String BD_STATISTICS_PARAM_VERSION = "v";
    //app 版本号
    public static final String BD_STATISTICS_PARAM_APP_VER = "av";
    //系统版本号
    public static final String BD_STATISTICS_PARAM_SYS_VER = "sv";
    //手机渠道号
    public static final String BD_STATISTICS_PARAM_FROM = "c";
    //百度手机资源标识
    public static final String BD_STATISTICS_PARAM_CUID = "i";
    //的操作
    public static final String BD_STATISTICS_PARAM_ACT = "act";
    //来源
    public static final String BD_STATISTICS_PARAM_FR = "fr";

    public static final String BD_STATISTICS_PARAM_MODEL = "mc";

    public static final String BD_STATISTICS_PARAM_DISPLAY = "s";

    public static final String BD_STATISTICS_PARAM_BDI_BEAR = "l";

    public static final String BD_STATISTICS_PARAM_OPERATOR = "op";

    public static final String BD_STATISTICS_PARAM_UNAME = "un";

    public static final String BD_STATISTICS_PARAM_OLD_VER = "pav";

    public static final String BD_STATISTICS_PARAM_LOGINID = "paid";

    //应用启动
    public static final String BD_STATISTICS_ACT_START = "start";
    //应用关闭
    public static final String BD_STATISTICS_ACT_SHUTDOWN = "shutdown";
    public static final String BD_STATISTICS_ACT_UPGRADE = "upgrade";

    /**
     * Assigned only inside init, and only when KsLog is not yet initialized; sendLog needs it to
     * be set.
     */
    private static KsTracker ksTracker;

    public static void init(Context context) {
        if (!KsLog.getInitCompleted()) {
            // The debug option is the inverse of CommonLog.isReleased at the time of this call, so
            // setIsReleased should run before init.
            KsLog.init(context, "ruleUrl=", OPERATE_RULE_URL, "debug", !CommonLog.isReleased,
                    "isonlywifi", true);
            ksTracker = new KsTracker(EVENT_LCS, true);
            // In protocolParameter, ht, seq and display get no key (null), while the rest map to
            // the BD_STATISTICS_PARAM_* keys. The cuid is passed under key "i", so Config.init
            // should already have stored it.
            ksTracker.start(KsLog.buildMap("postUrl=", OPERATE_UPLOAD_URL,
                    "protocolParameter=", KsLog.buildMap("ht=", null,
                            "seq=", null, "time=", BD_STATISTICS_PARAM_TIME,
                            "eventAction=", BD_STATISTICS_PARAM_ACT, "operator=",
                            BD_STATISTICS_PARAM_OPERATOR, "appVer=", BD_STATISTICS_PARAM_APP_VER,
                            "sysVer=", BD_STATISTICS_PARAM_SYS_VER, "display=", null,
                            "model=", BD_STATISTICS_PARAM_MODEL,
                            "network=", BD_STATISTICS_PARAM_BDI_BEAR), BD_STATISTICS_PARAM_CUID,
                    Config.getCuid()));
        }
    }

    public static void sendLog(String name, Object... params) {
        // passiveSend is true whenever Wi-Fi is not connected.
        boolean param_passiveSend = (NetUtil.isWifiConnected() == true) ? false : true;
        // Without extra params only the base map is sent. Otherwise params are read as key/value
        // pairs, so sendLog(EVENT_INVOKE_NDK_FAILED, "appkey", key) adds an "appkey" entry to the
        // base fields.
        if (null == params || params.length <= 0) {
            ksTracker.sendEvent(KsLog.buildMap(BD_STATISTICS_PARAM_ACT, EVENT_LCS, "name", name, "passiveSend", param_passiveSend,
                    "sdkv", AppUtil.getCurrentSdkVersion()));
        } else {
            ksTracker.sendEvent(KsLog.mergeMap(KsLog.buildMap(BD_STATISTICS_PARAM_ACT, EVENT_LCS, "name", name,
                    "passiveSend", param_passiveSend, "sdkv", AppUtil.getCurrentSdkVersion()),
                    KsLog.buildMap(params)));
        }
    }
}
