/*
 * Wraps android.util.Log in a tagged logger. Each instance keeps its own tag, cut to 23
 * characters. The static isReleased flag is shared by all instances and set through setIsReleased.
 * It gates output and picks the minimum level that hasLevel compares against: 6 when released, 3
 * otherwise. Each method builds a line of bracketed fields: tag, time, the caller's class, method
 * and line from appendStackInfo, then the String.format result of the message and args. Format
 * failures go to logError instead of being thrown. With isReleased true, only logError can still
 * write to the log.
 */
package com.baidu.kspush.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

public class CommonLog {

    /**
     * The two minimums equal android.util.Log's ERROR (6) and DEBUG (3) priorities.
     */
    private static final int RELEASE_LEVEL = 6;
    private static final int DEBUG_LEVEL = 3;
    /**
     * Defaults to true. setIsReleased(false) turns on debug output, and BaseLog.init reads this
     * flag for the KsLog debug option.
     */
    public static boolean isReleased = true;
    private String tag;

    static final String TRACKER = "debug";
    static final String TRACKER_SEND = "debug.send";

    public static CommonLog getLog(String tag) {
        return new CommonLog(tag);
    }

    private CommonLog(String tag) {
        // Tags over 23 characters are cut to fit Android's log-tag length limit; a 30-character
        // tag keeps its first 23. A null tag is not accepted.
        this.tag = tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    /**
     * The tag parameter is the format string, not the log tag; Log.d always gets this.tag. The
     * intent must be non-null, and its extras, flags and action come before the formatted message.
     */
    public void d(Intent intent, String tag, Object... args) {
        if (!isReleased) {
            StringBuilder sb = new StringBuilder();

            sb.append("[tag:").append(this.tag).append("] ");
            sb.append("[time:").append(getCurrentTime()).append("] ");
            appendStackInfo(sb);

            Bundle bundle = intent.getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                sb.append("[bundle:").append(bundle.toString()).append("]");
            }

            int flag = intent.getFlags();
            sb.append("[flag:").append(flag).append("]");

            String action = intent.getAction();
            sb.append("[action:").append(action).append("]");

            // A malformed format or mismatched args throws; catching it keeps logging from
            // breaking the caller, and the [info] field is then left out.
            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }

            String thisLog = sb.toString();
            Log.d(this.tag, thisLog);
        }
    }

    public void d(View view, String tag, Object... args) {
        if (!isReleased) {
            StringBuilder sb = new StringBuilder();

            sb.append("[tag:").append(this.tag).append("] ");
            sb.append("[time:").append(getCurrentTime()).append("] ");
            appendStackInfo(sb);

            // A null view just skips the view fields; the size is the last measured size and the
            // layout is the bounds at call time.
            if (view != null) {
                sb.append("[name:").append(view.getClass().getSimpleName()).append("]");
                sb.append("[size:").append(view.getMeasuredWidth()).append("*")
                        .append(view.getMeasuredHeight()).append("]");
                sb.append("[layout:").append(view.getLeft()).append(" | ")
                        .append(view.getTop()).append(" | ")
                        .append(view.getRight()).append(" | ")
                        .append(view.getBottom()).append("]");
            }

            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }

            String thisLog = sb.toString();
            Log.d(this.tag, thisLog);
        }
    }

    public void d(String tag, Object... args) {
        if (!isReleased) {
            StringBuilder sb = new StringBuilder();

            sb.append("[tag:").append(this.tag).append("] ");
            sb.append("[time:").append(getCurrentTime()).append("] ");
            appendStackInfo(sb);

            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }

            String thisLog = sb.toString();
            Log.d(this.tag, thisLog);
        }
    }

    /**
     * Writes only the formatted message, with no tag, time or stack prefix; if formatting fails,
     * an empty string is logged.
     */
    public void dd(String tag, Object... args) {
        if (!isReleased) {
            StringBuilder sb = new StringBuilder();
            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }
            String thisLog = sb.toString();
            Log.d(this.tag, thisLog);
        }
    }

    public void t(String eventName, String tag, Object... args) {
        String thisLog = null;
        // Level 4 passes only in debug mode (4 >= 3, but 4 < 6 when released), so in practice t
        // logs only in debug mode, through Log.i.
        if (hasLevel(4)) {
            StringBuilder sb = new StringBuilder();

            sb.append("[tag:").append(this.tag).append("] ");
            sb.append("[time:").append(getCurrentTime()).append("] ");
            appendStackInfo(sb);
            sb.append("[event:").append(eventName).append("]");

            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }

            thisLog = sb.toString();
        }

        // A non-null thisLog means the level check passed.
        if (!isReleased && thisLog != null) {
            Log.i(this.tag, thisLog);
        }
    }

    public void w(Throwable tr, String tag, Object... args) {
        if (hasLevel(5)) {
            StringBuilder sb = new StringBuilder();

            sb.append("[tag:").append(this.tag).append("] ");
            sb.append("[time:").append(getCurrentTime()).append("] ");
            appendStackInfo(sb, tr);

            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }
        }

        // Log.w receives tr with an empty message, and only in debug mode.
        if (!isReleased) {
            Log.w(this.tag, "", tr);
        }
    }

    public void w(String tag, Object... args) {
        String thisLog = null;
        if (hasLevel(5)) {
            StringBuilder sb = new StringBuilder();

            sb.append("[tag:").append(this.tag).append("] ");
            sb.append("[time:").append(getCurrentTime()).append("] ");

            appendStackInfo(sb);

            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }

            thisLog = sb.toString();
        }

        if (!isReleased && thisLog != null) {
            Log.w(this.tag, thisLog);
        }
    }

    public void e(Throwable tr, String tag, Object... args) {
        if (hasLevel(6)) {
            StringBuilder sb = new StringBuilder();

            sb.append("[tag:").append(this.tag).append("] ");
            sb.append("[time:").append(getCurrentTime()).append("] ");

            appendStackInfo(sb, tr);

            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }
        }

        // Log.e receives tr with an empty message, and only in debug mode.
        if (!isReleased) {
            Log.e(this.tag, "", tr);
        }
    }

    public void e(String tag, Object... args) {
        String thisLog = null;
        // Level 6 passes in both modes, so the line is built even when released, and a format
        // error there still reaches logError, but Log.e prints only in debug mode.
        if (hasLevel(6)) {
            StringBuilder sb = new StringBuilder();

            sb.append("[tag:").append(this.tag).append("] ");
            sb.append("[time:").append(getCurrentTime()).append("] ");

            appendStackInfo(sb);

            try {
                String format = String.format(tag, args);
                sb.append("[info:").append(format).append("]");
            } catch (Exception e) {
                logError(tag, args, e);
            }

            thisLog = sb.toString();
        }

        if (!isReleased && thisLog != null) {
            Log.e(this.tag, thisLog);
        }
    }

    /**
     * 获取当前时间
     */
    private String getCurrentTime() {
        StringBuilder time = new StringBuilder();
        Calendar calendar = Calendar.getInstance();

        // Fields are unpadded and HOUR is the 12-hour field, so 14:05:09.042 prints as "2:5:9:42".
        time.append(calendar.get(Calendar.HOUR)).append(":")
                .append(calendar.get(Calendar.MINUTE)).append(":")
                .append(calendar.get(Calendar.SECOND)).append(":")
                .append(calendar.get(Calendar.MILLISECOND) % 1000);

        return time.toString();
    }

    /**
     * Reads the fifth frame of the throwable's own trace; a null throwable or a trace of four or
     * fewer frames adds nothing.
     */
    private void appendStackInfo(StringBuilder sb, Throwable e) {
        if (e != null) {
            StackTraceElement[] messageLines = e.getStackTrace();
            if (messageLines.length > 4) {
                sb.append("[class:").append(messageLines[4].getClassName()).append("]");
                sb.append("[method:").append(messageLines[4].getMethodName()).append("]");
                sb.append("[line:").append(messageLines[4].getLineNumber()).append("]");
            }
        }
    }

    private void logError(String tag, Object[] args, Throwable e) {
        StringBuffer buff = new StringBuffer();
        // Each argument is prefixed with "|", so args {1, "a"} give "|1|a".
        if ((args != null) && (args.length > 0)) {
            for (Object obj : args) {
                buff.append("|");
                buff.append(obj.toString());
            }
        }
        // Any RuntimeException from Log.e is swallowed so a logging failure never reaches the
        // caller.
        try {
            Log.e(TRACKER, "格式化信息出错:" + tag + "; length:" + 0 + "; args:" + buff.toString(), e);
        } catch (RuntimeException ex) {

        }
    }

    private void appendStackInfo(StringBuilder sb) {
        // Index 4 skips the runtime's stack-walk frames, appendStackInfo and the public log
        // method, so it points at the code that called the logger.
        StackTraceElement[] messageLines = Thread.currentThread().getStackTrace();
        if (messageLines.length > 4) {
            sb.append("[class:").append(messageLines[4].getClassName()).append("]");
            sb.append("[method:").append(messageLines[4].getMethodName()).append("]");
            sb.append("[line:").append(messageLines[4].getLineNumber()).append("]");
        }
    }

    /**
     * @param level
     * @return true if level is at least the current minimum level (release or debug)
     */
    public static boolean hasLevel(int level) {
        // In debug mode hasLevel(4) is 4 >= 3, which is true; when released it is 4 >= 6, which is
        // false, and only 6 or higher passes.
        int level_balance = isReleased ? RELEASE_LEVEL : DEBUG_LEVEL;

        return (level >= level_balance);
    }

    public static void setIsReleased(boolean isReleased) {
        CommonLog.isReleased = isReleased;
    }
}
