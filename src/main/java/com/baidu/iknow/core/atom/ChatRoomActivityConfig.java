/*
 * Builds the launch config for the chat screen. It passes the title, order id, other user's id, a
 * status int and an order stage int under the keys below.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 聊天界面
 */
public class ChatRoomActivityConfig extends IntentConfig {

    public static final String CHAT_ACTIVITY_TITLE = "title";
    public static final String CHAT_ORDER_ID = "orderId";
    public static final String CHAT_OTHER_USER_ID = "toUid";
    public static final String CHAT_FUNCTION_STATUS = "status";
    public static final String CHAT_ORDER_STAGE = "orderStage";

    public ChatRoomActivityConfig(Context context) {
        super(context);
    }

    /**
     * The return type is the base IntentConfig rather than this subclass. String arguments may be
     * null, and they are written regardless. The two ints are stored as given, with no range
     * check.
     */
    public static IntentConfig createConfig(
            Context context, String title, String orderId, String otherId, int status,
            int orderStage) {
        IntentConfig config = new ChatRoomActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(CHAT_ACTIVITY_TITLE, title);
        intent.putExtra(CHAT_ORDER_ID, orderId);
        intent.putExtra(CHAT_OTHER_USER_ID, otherId);
        intent.putExtra(CHAT_FUNCTION_STATUS, status);
        intent.putExtra(CHAT_ORDER_STAGE, orderStage);
        return config;
    }
}
