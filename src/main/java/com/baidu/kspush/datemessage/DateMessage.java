/*
 * ORMLite entity for one scheduled push message: its id, the time to show it, the raw message
 * text, whether it was shown, and how long after the display time it stays valid.
 */
package com.baidu.kspush.datemessage;

import com.j256.ormlite.field.DatabaseField;

/**
 * 定时消息实体类
 */
public class DateMessage {

    /**
     * 定时消息过期时间：1天
     */
    private static final int EXPIRE_DURATION = 24 * 60 * 60 * 1000;

    /**
     * 数据库字段别名
     */
    public static final String COLUMN_HAS_SHOWN = "hasShown";
    /**
     * These values match the field names used as columns, so the manager's queries can refer to
     * the columns through them.
     */
    public static final String COLUMN_DISPLAY_TIME = "displayTime";
    public static final String COLUMN_EXPIRE_TIME = "expireDuration";

    /**
     * 定时消息id
     */
    @DatabaseField(id = true)
    public long messageId;

    /**
     * 定时消息要显示的时间
     */
    @DatabaseField
    public long displayTime;

    /**
     * 客户端要显示出来的消息内容，后台定义并传下来的
     */
    @DatabaseField
    public String messagebody;

    /**
     * 消息是否已经显示
     */
    @DatabaseField
    public boolean hasShown = false;

    @DatabaseField
    public String ext;

    /**
     * 消息的过期时长（单位毫秒），默认1天
     */
    @DatabaseField
    public long expireDuration = EXPIRE_DURATION;

    /**
     * 判断消息是否过期
     *
     * @param baseTime 基准时间，一般为系统时间
     * @return 如果定时消息已经过期，返回{@code true}，否则返回{@code false}
     */
    public boolean isExpired(final long baseTime) {
        // Example: displayTime 1,000,000 with the one-day default of 86,400,000 expires only when
        // baseTime exceeds 87,400,000; equality still counts as valid.
        return displayTime + expireDuration < baseTime;
    }

    @Override
    public String toString() {
        String superStr = super.toString();

        StringBuffer buffer = new StringBuffer();
        buffer.append("messageId: ").append(messageId);
        buffer.append(" displayTime: ").append(displayTime);
        buffer.append(" hasShown: ").append(hasShown);
        buffer.append(" expireDuration: ").append(expireDuration);
        buffer.append(" super: " + superStr);

        return buffer.toString();
    }

}
