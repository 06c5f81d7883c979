/*
 * Decides what happens to a scheduled push message: incoming JSON is parsed into a DateMessage and
 * checked against the current time, then stored with an alarm, broadcast at once, or dropped. When
 * an alarm fires, onReceiveAlarm reads the unshown messages due by now, deletes the expired ones,
 * broadcasts the rest and marks them shown. init must run first, because it creates the shared
 * DateMessageManager; before that, the query methods return empty lists and inserts return false.
 * checkAlarm reschedules or sends stored unshown messages against the current time.
 */
package com.baidu.kspush.datemessage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.kspush.pushbase.PushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时消息的总控制器
 *
 * @Description 收到定时消息和定时消息到时后的操作
 */
public class DateMessageController {
    /**
     * Result codes of validateDisplayTime; ADD_ALARM means the display time is more than five
     * minutes ahead.
     */
    public static final int DATE_MESSAGE_ADD_ALARM = 0;

    /**
     * 定时消息过来后直接显示
     */
    public static final int DATE_MESSAGE_SHOW_DIRECT = 1;

    /**
     * 定时消息已经过期，抛弃
     */
    public static final int DATE_MESSAGE_CANCLE = 2;

    /**
     * 定时消息相对于当前系统时间的显示提前时间，5分钟
     */
    private static final int DISPLAY_TIME_INVERVAL = (5 * 60 * 1000);

    private static volatile DateMessageController ourInstance = null;

    private Context mContext;

    private DateMessageManager mDateMessageManager;

    public static DateMessageController getInstance() {
        if (ourInstance == null) {
            synchronized (DateMessageController.class) {
                if (ourInstance == null) {
                    ourInstance = new DateMessageController();
                }
            }
        }
        return ourInstance;
    }

    private DateMessageController() {
    }

    /**
     * Also purges messages whose display time plus expiry lies before now, so the table starts
     * without stale rows.
     */
    public void init(Context context) {
        mContext = context;
        mDateMessageManager = new DateMessageManager(context);
        mDateMessageManager.deleteExpiredMessages(System.currentTimeMillis());
    }

    /**
     * 处理收到的定时消息
     *
     * @param context 上下文对象
     * @param msg     消息主体
     */
    public void onReceiveDateMessage(Context context, String msg) {
        DateMessage msg1 = convertDateMessage(msg);
        if (msg1 == null) {
            return;
        }

        // A parse failure leaves displayTime at 0, which validateDisplayTime maps to CANCLE, so
        // such messages are dropped here.
        switch (validateDisplayTime(msg1)) {
            case DATE_MESSAGE_ADD_ALARM:
                // The alarm is set only when the row was created; a second message with an
                // existing messageId fails the insert and sets no alarm.
                if (insertMessage(msg)) {
                    DateMessageAlarmUtils.getInstance().addAlarm(context, msg1.displayTime);
                }
                break;
            case DATE_MESSAGE_SHOW_DIRECT:
                // Sent immediately without being stored, so a later alarm will not send it again.
                sendMessage(context, msg);
                break;
            default:
                break;
        }

    }

    /**
     * 定时消息到时的操作
     *
     * @param context
     */
    public void onReceiveAlarm(Context context) {
        // Covers every unshown message whose display time is at or before now, not just the one
        // this alarm was set for, since a single broadcast action serves all alarms.
        List<DateMessage> list = getDateMessages();
        for (DateMessage msg : list) {
            sendMessage(context, msg.messagebody);
            // The flag is saved by updateMessages below, so these messages drop out of later
            // unshown queries.
            msg.hasShown = true;
        }

        // 更新已经显示的消息
        mDateMessageManager.updateMessages(list);
    }

    /**
     * Re-evaluates stored messages against the current time. Messages sent here are marked
     * shown and saved.
     */
    public void checkAlarm(Context context) {
        // Reads all unshown messages; expired ones fall to the default branch and stay in the
        // table, neither sent nor deleted.
        List<DateMessage> list = getDateMessages(0, Long.MAX_VALUE);
        List<DateMessage> shownList = new ArrayList<>();
        for (DateMessage msg : list) {
            switch (validateDisplayTime(msg)) {
                case DATE_MESSAGE_ADD_ALARM:
                    DateMessageAlarmUtils.getInstance().addAlarm(context, msg.displayTime);
                    break;
                case DATE_MESSAGE_SHOW_DIRECT:
                    sendMessage(context, msg.messagebody);
                    msg.hasShown = true;
                    shownList.add(msg);
                    break;
                default:
                    break;
            }
        }
        // Only the messages sent in this pass are written back; rescheduled ones stay unshown.
        if (mDateMessageManager != null) {
            mDateMessageManager.updateMessages(shownList);
        }
    }

    /**
     * Wraps the raw JSON in a PushMessage and broadcasts it with messagetype 0, limited to
     * receivers holding the app's PUSH_RECEIVE permission.
     */
    private void sendMessage(Context context, String msg) {
        Intent intent = new Intent("com.baidu.kspush.message_receive");
        intent.putExtra("messagetype", 0);
        PushMessage pushMessage = new PushMessage();
        pushMessage.content = msg;
        intent.putExtra("messagecontent", pushMessage);
        context.sendBroadcast(intent, context.getPackageName()
                + ".permission.PUSH_RECEIVE");
    }

    public boolean insertMessage(String msg) {
        // Parses the string again; an empty string gives a null entity, which makes the overload
        // below return false.
        return insertMessage(convertDateMessage(msg));
    }

    public boolean insertMessage(DateMessage message) {

        if (mDateMessageManager == null || message == null) {
            return false;
        }

        return mDateMessageManager.insertMessageItem(message);
    }


    /**
     * 获取所有有效（未过期）的定时消息
     *
     * @return 所有有效的定时消息
     */
    public List<DateMessage> getDateMessages() {
        List<DateMessage> list = new ArrayList<>();
        if (mDateMessageManager != null) {
            long currentTime = System.currentTimeMillis();
            // Messages due later than now are left out; expired ones found here are deleted before
            // the rest are returned.
            List<DateMessage> allList = getDateMessages(0, currentTime);
            List<DateMessage> delList = new ArrayList<>();

            for (DateMessage msg : allList) {
                if (msg.isExpired(currentTime)) {
                    delList.add(msg);
                } else {
                    list.add(msg);
                }
            }

            // 删除已经过期的消息
            mDateMessageManager.deleteMessages(delList);
        }

        return list;
    }

    /**
     * 获取定时消息表中指定时间范围内未显示的数据
     *
     * @param leftTime  显示消息时间的下界
     * @param rightTime 显示消息时间的上界
     * @return 在指定时间范围内要显示的定时消息
     */
    public List<DateMessage> getDateMessages(long leftTime, long rightTime) {

        if (mDateMessageManager == null) {
            return Collections.emptyList();
        }

        // Both bounds are inclusive; a leftTime greater than rightTime raises
        // IllegalArgumentException in the manager.
        return mDateMessageManager.getUnShownDateMessages(leftTime, rightTime);
    }

    /**
     * 获取定时消息表中的所有数据
     *
     * @return 定时消息
     */
    public List<DateMessage> getAllMessages() {
        if (mDateMessageManager == null) {
            return Collections.emptyList();
        }

        return mDateMessageManager.getAllDateMessages();
    }

    /**
     * 删除在定时消息表中过期的定时消息
     *
     * @param currentTime 当前时间戳，单位毫秒
     */
    public void removeExpiredMessage(final long currentTime) {
        if (mDateMessageManager != null) {
            // Expiry is judged in SQL by the same rule as isExpired: displayTime plus
            // expireDuration below currentTime.
            List<DateMessage> expiredList = mDateMessageManager.getExpiredMessages(currentTime);
            mDateMessageManager.deleteMessages(expiredList);
        }
    }

    /**
     * 清空定时消息表
     *
     * @return true成功，false失败
     */
    public boolean delAllDateMessages() {
        if (mDateMessageManager == null) {
            return false;
        }

        return mDateMessageManager.delAllMessages();
    }

    /**
     * 读取定时消息的显示时间
     *
     * @param message 消息内容
     * @return 定时消息的显示时间，不是定时消息时返回0
     */
    public static long isDateMessage(String message) {
        // Returns the displayTime value inside ext.c. A missing ext or c makes getJSONObject
        // throw, which is caught and gives 0, as does a missing key.
        if (TextUtils.isEmpty(message)) {
            return 0;
        }

        DateMessage dateMessage = new DateMessage();
        try {
            JSONObject json = new JSONObject(message);
            JSONObject ext = json.getJSONObject("ext");
            if (ext != null) {
                JSONObject msgInfo = ext.getJSONObject("c");
                if (msgInfo.has(DateMessage.COLUMN_DISPLAY_TIME)) {
                    dateMessage.displayTime = msgInfo.optLong(DateMessage.COLUMN_DISPLAY_TIME);
                    return dateMessage.displayTime;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 把消息转换成定时消息实体
     *
     * @param message 原始消息, JSON格式字符串
     * @return 定时消息
     */
    public static DateMessage convertDateMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }

        DateMessage dateMessage = new DateMessage();
        try {
            JSONObject json = new JSONObject(message);
            JSONObject ext = json.getJSONObject("ext");
            if (ext == null) {
                return null;
            }
            // m is required: if it, ext or c is missing, the JSONException is printed and caught,
            // and the entity comes back with displayTime still 0.
            dateMessage.messageId = ext.getLong("m");
            JSONObject msgInfo = ext.getJSONObject("c");
            dateMessage.displayTime = msgInfo.optLong(DateMessage.COLUMN_DISPLAY_TIME);
            // When the key is absent, the one-day default is kept.
            dateMessage.expireDuration = msgInfo.optLong(DateMessage.COLUMN_EXPIRE_TIME,
                    dateMessage.expireDuration);
            // The whole original JSON is kept as the body, so the later broadcast carries the same
            // text that arrived.
            dateMessage.messagebody = message;
            dateMessage.hasShown = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dateMessage;
    }

    /**
     * 判断定时消息的当前状态
     *
     * @param dateMessage 定时消息对象
     * @return 定时消息的状态，稍后显示，直接显示和直接删除
     */
    public static int validateDisplayTime(DateMessage dateMessage) {
        if (dateMessage == null) {
            return DATE_MESSAGE_CANCLE;
        }

        long displayTime = dateMessage.displayTime;
        // Zero marks a message without a display time, including one whose parsing failed.
        if (displayTime == 0) {
            return DATE_MESSAGE_CANCLE;
        }

        // Example with displayTime 1,000,000,000 and the default expiry of 86,400,000: startTime
        // is 999,700,000 and endTime is 1,086,400,000; a current time of 999,600,000 gives
        // ADD_ALARM, 999,800,000 gives SHOW_DIRECT and 1,086,400,000 gives CANCLE.
        long currentTime = System.currentTimeMillis();
        // 开始显示时间
        long startTime = displayTime - DISPLAY_TIME_INVERVAL;
        // 结束显示时间
        long endTime = displayTime + dateMessage.expireDuration;

        if (currentTime <= startTime) {
            return DATE_MESSAGE_ADD_ALARM;
        } else if (currentTime > startTime && currentTime < endTime) {
            return DATE_MESSAGE_SHOW_DIRECT;
        } else {
            // 当前消息已经过期
            return DATE_MESSAGE_CANCLE;
        }
    }
}
