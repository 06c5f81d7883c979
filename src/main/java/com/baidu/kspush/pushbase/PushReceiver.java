/*
 * Abstract broadcast receiver that accepts only ACTION. It reads the message type and the
 * serialized PushMessage from the Intent extras, then dispatches to one of three callbacks that a
 * subclass implements. Intents with any other action are ignored.
 */
package com.baidu.kspush.pushbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {
    /**
     * 结果广播消息 ACTION
     */
    public static final String ACTION = "com.baidu.kspush.message_receive";
    /**
     * 返回消息数据
     */
    public static final String EXTRA_MESSAGE_CONTENT = "messagecontent";
    /**
     * 返回消息类型
     */
    public static final String EXTRA_MESSAGE_TYPE = "messagetype";

    /**
     * 透传 : 0
     */
    public static final int TYPE_PASSTHROUGH = 0;

    /**
     * 消息到达通知栏: 1
     */
    public static final int TYPE_NOTIFY_ARRIVE = 1;

    /**
     * 消息从通知栏点击 : 2
     */
    public static final int TYPE_NOTIFY_CLICK = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction())) {
            // A missing type extra defaults to 0, so such an intent is handled as a pass-through
            // message.
            int type = intent.getIntExtra(EXTRA_MESSAGE_TYPE, 0);
            // The message is null when the extra is absent, and the callbacks receive it as is.
            // The cast throws if the extra holds another Serializable type.
            PushMessage message = (PushMessage) intent.getSerializableExtra(EXTRA_MESSAGE_CONTENT);
            switch (type) {
                case TYPE_PASSTHROUGH:
                    onRecievePassThroughMessage(context, message);
                    break;
                case TYPE_NOTIFY_ARRIVE:
                    onNotificationMessageArrived(context, message);
                    break;
                case TYPE_NOTIFY_CLICK:
                    onNotificationMessageClicked(context, message);
                    break;
                // Any other type value is ignored without a callback.
                default:
                    break;
            }

        }
    }

    /**
     * 接收服务器推送的透传消息
     *
     * @param context 上下文
     * @param message 推送消息
     */
    public abstract void onRecievePassThroughMessage(Context context, PushMessage message);

    /**
     * 推送通知到达通知栏时回调。
     *
     * @param context 上下文
     * @param message 推送消息
     */
    public abstract void onNotificationMessageArrived(Context context, PushMessage message);

    /**
     * 推送通知被用户点击时回调
     *
     * @param context 上下文
     * @param message 推送消息
     */
    public abstract void onNotificationMessageClicked(Context context, PushMessage message);

}
