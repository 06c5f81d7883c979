/*
 * Defines the numeric subtitle error codes, from 3001 to 3014, and a small value object that pairs
 * a code with a message. notifyErrorOccurred wraps a code and message in a new SubtitleError,
 * hands it to the caller's callback when one is given, then passes the same values on to the
 * private reporting step.
 */
package com.baidu.cyberplayer.subtitle.utils;

import android.content.Context;

public class SubtitleError {

    /**
     * 获取字幕列表、排除无效字幕、字幕类型转换、字幕渲染异常，字幕其他部分出现异常
     */
    public static final int ERR_SUBTITLE_UNKNOWN = 3001;

    /**
     * 参数错误
     */
    public static final int ERR_ARGUMENT_ILLEGAL = 3002;

    /**
     * 不支持的字幕类型
     */
    public static final int ERR_UNSUPPORT_TYPE = 3003;

    /**
     * 字幕位置无法更新
     */
    public static final int ERR_CANNOT_UPDATE_POSITION = 3004;

    /**
     * 不支持视频和字幕之间的自动对齐
     */
    public static final int ERR_ALIGN_UNSUPPORT = 3005;

    /**
     * 网络未连接
     */
    public static final int ERR_NETWORK_NOT_CONNECTED = 3006;

    /**
     * 文件创建失败
     */
    public static final int ERR_FAIL_CREATE_FILE = 3007;

    /**
     * 文件重命名失败
     */
    public static final int ERR_FAIL_RENAME_FILE = 3008;

    /**
     * MalformedURLException
     */
    public static final int ERR_MALFORMED_URL = 3009;

    /**
     * IOException
     */
    public static final int ERR_IO_EXCEPTION = 3010;

    /**
     * 本地字幕文件不存在
     */
    public static final int ERR_FILE_NOT_FOUND = 3011;

    /**
     * 字幕编码不支持
     */
    public static final int ERR_ENCODING_UNSUPPORT = 3012;

    /**
     * 本地字幕存储目录不可写
     */
    public static final int ERR_DIR_NOT_WRITABLE = 3013;

    /**
     * server 返回错误码
     */
    public static final int ERR_SERVER_ERRORNO = 3014;

    /**
     * Holds one of the ERR_ constants above when set through notifyErrorOccurred, though the
     * constructor accepts any int.
     */
    public int errorCode;
    public String errorMsg;

    public SubtitleError(int errorcode, String errormsg) {
        errorCode = errorcode;
        errorMsg = errormsg;
    }

    public static void notifyErrorOccurred(Context context, String videoUrl,
            SubtitleErrorCallback errorCallback, int errCode, String errMsg) {
        // A null callback is allowed: the error object is then never built, but the reporting
        // below still runs.
        if (errorCallback != null) {
            errorCallback.onSubtitleError(new SubtitleError(errCode, errMsg));
        }

        // Runs after the callback returns, so an exception thrown by the callback skips it.
        reportError(context, videoUrl, errCode, errMsg);
    }

    private static void reportError(Context context, String videoUrl, int errCode, String errMsg) {
        // 空实现
    }

}
