/*
 * Handles push broadcasts once KsPushServiceManager has been registered. Delivered messages for
 * this app key are acknowledged, filtered for repeats and passed to onMessage. Connection and
 * registration events trigger forced pulls or re-registration, and type 4 requests are routed to a
 * socket or HTTP pull. onMessage URL-decodes the text and either rebroadcasts it under a
 * package-scoped permission or gives it to DateMessageController. Connectivity changes refresh the
 * HTTP proxy. onMessage and onDeviceRegister are the hooks a subclass can override.
 */
package com.baidu.kspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.baidu.kspush.common.BaseLog;
import com.baidu.kspush.common.HttpUtil;
import com.baidu.kspush.common.NetUtil;
import com.baidu.kspush.common.Utils;
import com.baidu.kspush.datemessage.DateMessageController;
import com.baidu.kspush.pushbase.PushManager;
import com.baidu.kspush.pushbase.PushMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 处理推送消息和应用进程外消息
 */
public class KsPushBaseReceiver extends BroadcastReceiver{
    /**
     * Holds the action of the broadcast being handled and is overwritten on every onReceive.
     */
    private String mAction;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Before register, mParams is null and getBduss or getAppkey would fail, so broadcasts
        // that arrive early are ignored.
        if(!KsPushServiceManager.getInstance().isInited()) {
            return;
        }
        mAction = intent.getAction();

        String bduss = KsPushServiceManager.getInstance().getBduss();
        if (mAction.equals("com.baidu.kspush.action.message_receive")) {
            try{
                // A missing type reads as -1, which matches no case, so the broadcast does
                // nothing.
                int type = intent.getIntExtra("com.baidu.kspush.param.message_type", -1);
                switch (type) {
                case 0:
                {
                    String appkey = intent.getStringExtra("com.baidu.kspush.param.app_key");
                    // A message for another app key is ignored completely, with no ack and no
                    // delivery.
                    if (KsPushServiceManager.getInstance().getAppkey().equals(appkey)) {
                        long pushId = intent.getLongExtra("com.baidu.kspush.param.push_id", 0);
                        int messageSource = intent.getIntExtra("com.baidu.kspush.param.message_source", 0);
                        // Only source 0, which is also the default when the extra is absent, is
                        // acknowledged through the service. The ack is sent before the repeat
                        // check, so repeated push ids are still acknowledged.
                        if(messageSource == 0) {
                            KsPushServiceManager.getInstance().sendAck(pushId);
                        }
                        // A push id already seen is reported as e_msg_repeat and never reaches
                        // onMessage.
                        if(Utils.isPushIdRepeat(context, pushId)) {
                            BaseLog.sendLog("e_msg_repeat", "appkey", appkey, "pushid", pushId);
                        } else {
                            onMessage(context, intent.getStringExtra("com.baidu.kspush.param.message_content"));
                        }
                    }
                    break;
                }
                case 1:
                {
                    if (intent.getBooleanExtra("com.baidu.kspush.param.just_connected", false)) {//联网重连时，pull一次消息
                        // isManual is true, so this socket pull ignores Config.sMinPullInterval.
                        KsPushServiceManager.pull(true, bduss, true);
                    }
                    
                    if (intent.getBooleanExtra("com.baidu.kspush.param.need_bind", false)) {
                        // A null device id re-registers the current uid and bduss without
                        // supplying a new device id.
                        KsPushServiceManager.getInstance().registerCurrentAccount(null);
                    }
                    break;
                }
                case 3:
                {
                    String appkey = intent.getStringExtra("com.baidu.kspush.param.app_key");
                    if(!TextUtils.isEmpty(appkey) && appkey.equals(KsPushServiceManager.getInstance().getAppkey())) {
                        // A missing code defaults to 1, so an incomplete broadcast counts as a
                        // failed registration and triggers no pull.
                        int errorCode = intent.getIntExtra("com.baidu.kspush.param.disconnect_code", 1);
                        String errMsg = intent.getStringExtra("com.baidu.kspush.param.disconnect_reason");
                        onDeviceRegister(context, errorCode, errMsg);
                        if(errorCode == 0) { //注册成功后立即拉取一次消息
                            KsPushServiceManager.pull(true, bduss, true);
                        }
                    }
                    break;
                }
                case 4:
                {
                    // This pull is not forced, so it still honours the minimum pull interval.
                    // use_lcs_pull_first chooses the socket path when true and HTTP when false or
                    // absent. KsPushServiceManager sends false here when its Messenger or
                    // startService fails.
                    KsPushServiceManager.pull(false, bduss, 
                        intent.getBooleanExtra("com.baidu.kspush.param.use_lcs_pull_first", false));
                    break;
                }
                }
            } catch (Exception e) {}
        } else if (mAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The proxy is updated only on connect; a disconnect leaves the last proxy in place.
            if (NetUtil.isNetworkConnected()) {
                HttpUtil.setProxy(NetUtil.getProxy());
            }
        }
    }

    /**
     * 接收到透传消息. 开发者应该重写该方法来接收透传消息.
     */
    public void onMessage(Context context, String message) {
        // Empty or null text returns immediately. A decoding failure only prints the stack trace
        // and keeps the undecoded text.
        if (!TextUtils.isEmpty(message)) {
            try {
                message = URLDecoder.decode(message, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            return;
        }

        if (PushManager.getInstance().isDateMessageEnable()) {
            // A result of 0 sends the text to the app as an ordinary message; any other value
            // gives it to the date-message controller.
            if (DateMessageController.isDateMessage(message) == 0)
            {
                sendMessage(context, message);
            } else {
                DateMessageController.getInstance().onReceiveDateMessage(context, message);
            }
        } else {
            sendMessage(context, message);
        }
    }
    
    
    /**
     * Wraps the text in a PushMessage stored under messagecontent, with messagetype 0. Only
     * receivers that hold the <package>.permission.PUSH_RECEIVE permission get this broadcast.
     */
    private void sendMessage(Context context, String message)
    {
        Intent intent = new Intent("com.baidu.kspush.message_receive");
        intent.putExtra("messagetype", 0);
        PushMessage pushMessage  = new PushMessage();
        pushMessage.content = message;
        intent.putExtra("messagecontent", pushMessage);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.PUSH_RECEIVE");
    }

    /**
     * Empty hook, called with the result of each type 3 broadcast for this app key before the
     * follow-up pull.
     */
    protected void onDeviceRegister(Context context, int errorCode, String errMsg) {

    }
}
