/*
 * Connects the live room to an IM broadcast channel, receives its messages, passes each message
 * type to a handler, and sends comments. connect sets up the SDK once, starts a 20-second watchdog
 * and calls login. login either signs in the account, whose success callback restarts the
 * conversation, or starts a guest conversation directly. Incoming batches are filtered by
 * contacter id and msgKey, parsed by msgType and posted to LiveMessageHandler. The receive
 * listener and the watchdog share the last-message time and the reconnect counter, and the receive
 * listener also sets the mute state. disconnect stops the watchdog, logs out or ends the
 * conversation, and unregisters the listener.
 */
package com.baidu.consult.video.expertlive;

import android.text.TextUtils;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.account.LoginManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManagerImpl;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;
import com.baidu.android.imsdk.mcast.IMcastSetListener;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.klog.LogDispatcher;
import com.baidu.consult.video.activity.ExpertLiveActivity;
import com.baidu.consult.video.message.LiveMessageHandler;
import com.baidu.consult.video.model.LiveAdminMsg;
import com.baidu.consult.video.model.LiveCommentMsg;
import com.baidu.consult.video.model.LiveDelCommentMsg;
import com.baidu.consult.video.model.LiveMuteUserMsg;
import com.baidu.consult.video.model.LivePauseMsg;
import com.baidu.consult.video.model.LiveResumeMsg;
import com.baidu.consult.video.model.LiveStreamCloseMsg;
import com.baidu.consult.video.model.LiveStreamStartMsg;
import com.baidu.consult.video.model.LiveViewerInfoMsg;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.model.UserDetail;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * IM管理器
 */
public class LiveMsgManager {

    // IM服务分配的应用ID
    private static final long IM_APP_ID = 0L;

    // 直播会话的contacter ID
    private String contacterId;

    // 群组ID
    private String groupId;

    /**
     * Current studio conversation. beginConversation creates it lazily, and each successful login
     * replaces it.
     */
    private BIMConversation mConversation;

    // 获取会话时使用的登录类型
    private int loginType;

    private ExpertLiveActivity activity;

    // 上次收到消息的时间
    private long lastMessageTime;

    // 被禁言开始的时间戳
    private long muteStartTime;

    // 被禁言时长
    private long muteDuration;

    // 用于生成MsgKey
    private Random random;

    // 已收到消息的msgKey
    private Set<String> receivedMsgKeys;

    /**
     * Receives each parsed message, posted with a what value equal to its msgType.
     */
    private LiveMessageHandler messageHandler;

    // 用于检查与服务器连接状态的Timer
    private Subscription tickSubscription;

    // 尝试重新连接网络次数
    private long reconnectCount;

    public LiveMsgManager(ExpertLiveActivity activity) {
        this.activity = activity;
        this.random = new Random();
        // Keys are kept in arrival order and never removed, so a repeated key is dropped for the
        // life of the manager.
        receivedMsgKeys = new LinkedHashSet<String>();
        messageHandler = new LiveMessageHandler(activity);
    }

    /**
     * 连接至直播聊天室
     * 
     * @param contacterId 会话ID
     * @param groupId 群组ID
     */
    public void connect(String contacterId, String groupId) {

        // Setup runs only while no contacter id is stored. Once a non-empty id is kept, later
        // calls do nothing, because nothing here clears it.
        if (TextUtils.isEmpty(this.contacterId)) {

            BIMManager.setProductLine(activity, 1);

            // 初始化IM SDK
            BIMManager.init(activity, IM_APP_ID, 0);
            // The SDK's debug mode is turned on only for debuggable builds.
            if (AppEnvironment.isDebuggable()) {
                BIMManager.enableDebugMode(true);
            }

            this.contacterId = contacterId;
            this.groupId = groupId;

            // 每隔20秒进行网络状态检查,如果在20秒内未收到消息,则认定网络不可用
            if (tickSubscription != null && !tickSubscription.isUnsubscribed()) {
                // Cancels any earlier watchdog so that only one timer ticks.
                tickSubscription.unsubscribe();
            }

            // The tick stream ends with the activity's DESTROY event, and its callbacks run on the
            // main thread.
            tickSubscription = Observable
                    .interval(20L, TimeUnit.SECONDS)
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LogDispatcher.debug("Test", "Tick:" + System.currentTimeMillis() + ":"
                                    + lastMessageTime);
                            // 超过20S没有收到消息
                            if (System.currentTimeMillis() - lastMessageTime > 20000L) {
                                // Each silent tick raises the count, from 1 up to 6, and calls
                                // login again. The seventh silent tick finds 6 > 5, shows the
                                // toast and stops the watchdog.
                                if (reconnectCount > 5L) {
                                    activity.showToast("无法获取评论,请退出后重新进入");
                                    tickSubscription.unsubscribe();
                                } else {
                                    LogDispatcher.debug("Test", "Reconnect Network");
                                    reconnectCount++;
                                    login();
                                }
                            } else {
                                // Any message in the last 20 seconds clears the counter, so only
                                // consecutive silent ticks add up.
                                reconnectCount = 0;
                            }
                        }
                    });
            // The first login runs right after the watchdog starts.
            login();
        }
    }

    /***
     * 断开与IM服务器的连接
     */
    public void disconnect() {

        if (tickSubscription != null && !tickSubscription.isUnsubscribed()) {
            tickSubscription.unsubscribe();
        }

        // With no IM login user, the conversation is a guest one and is ended here; otherwise the
        // logout callback ends it.
        if (TextUtils.isEmpty(BIMManager.getLoginUser())) {
            if (mConversation != null) {
                mConversation.endWithCompletion(new IMcastSetListener() {

                    @Override
                    public void onResult(int status, long chatId) {}
                });
            }

        } else {
            BIMManager.logout(loginListener);
        }

        // Runs on both paths without waiting for the logout or end callbacks.
        ChatMsgManagerImpl.getInstance(activity.getApplicationContext())
                .unregisterLiveMsgReceiveListener(activity, null);

    }

    /**
     * 登录IM服务器
     */
    public void login() {

        AccountManager accountManager = AccountManager.getInstance();
        // Logged-in accounts use loginType 2 and start the conversation from onLoginResult; guests
        // use 0 and begin at once. beginConversation reads the type when it creates a
        // conversation.
        if (accountManager.isLoggedIn()) {
            loginType = 2;
            BIMManager.login(accountManager.getUid(), accountManager.getUserName(), loginListener);
        } else {
            loginType = 0;
            beginConversation();
        }
    }

    /**
     * Shared by login and disconnect; both callbacks act only on result code 0 and do nothing on
     * other codes.
     */
    private ILoginListener loginListener = new ILoginListener() {

        @Override
        public void onLogoutResult(int resultCode, String msg) {
            if (resultCode == 0) {
                // 登出成功后需要修改LoginState
                LoginManager.getInstance(null).setCurrentState(LoginManager.LoginState.NOT_LOGIN);
                // Ends the conversation after the SDK login state has been reset to not logged in.
                mConversation.endWithCompletion(new IMcastSetListener() {
                    @Override
                    public void onResult(int status, long id) {

                    }

                });
            }

        }

        @Override
        public void onLoginResult(int resultCode, String msg) {
            if (resultCode == 0) {
                // The existing conversation was created under the previous login, so it is ended
                // and cleared first, and beginConversation then builds a new one with the current
                // loginType. The same path runs on each watchdog reconnect.
                if (mConversation != null) {
                    mConversation.endWithCompletion(new IMcastSetListener() {
                        @Override
                        public void onResult(int status, long id) {
                            mConversation = null;
                            beginConversation();
                        }
                    });
                } else {
                    beginConversation();
                }
            }
        }
    };

    /**
     * The whole batch is parsed inside one try block, so a malformed item stops handling of every
     * item after it.
     */
    private ILiveMsgReceiveListener liveMsgListener = new ILiveMsgReceiveListener() {
        @Override
        public void onReceiveMessage(int arg0, String msg) {
            try {
                LogDispatcher.debug("Test", "Receive Message:" + msg);
                // Any received batch, even one for another channel, counts as activity for the
                // watchdog.
                lastMessageTime = System.currentTimeMillis();
                JSONArray msgArray = new JSONArray(msg);
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject msgItem = msgArray.getJSONObject(i);
                    String msgId = msgItem.getString("msgid");

                    // 过滤掉其他频道的直播消息
                    if (ObjectUtils.safeEquals(msgItem.getString("contacter"), contacterId)) {
                        // content and text are JSON strings nested inside the item, so each is
                        // parsed again; text carries msgType and data.
                        JSONObject content = new JSONObject(msgItem.getString("content"));
                        JSONObject text = new JSONObject(content.getString("text"));
                        String data = text.getJSONObject("data").toString();
                        int msgType = text.getInt("msgType");
                        String msgKey = text.getJSONObject("data").optString("msgKey");

                        // 若其中包含有重复的msgKey，则过滤掉这条消息
                        if (!TextUtils.isEmpty(msgKey) && receivedMsgKeys.contains(msgKey)) {
                            LogDispatcher.debug("Test", "Receive Duplicate Message " + data);
                            continue;
                        } else {
                            // Items without a msgKey are never filtered as duplicates. Keys are
                            // recorded before the type is checked, so a message of unknown type
                            // still has its key stored.
                            receivedMsgKeys.add(msgKey);
                        }

                        // Each known type is turned into its model and posted; msgType values
                        // outside 1 to 9 are dropped.
                        switch (msgType) {
                            case 1:
                                LiveCommentMsg commentMsg = JsonHelper.fromJson(data,
                                        LiveCommentMsg.class);
                                // Only comments carry the IM msgid forward to the handler.
                                commentMsg.msgId = msgId;
                                messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                        commentMsg));
                                break;
                            case 2:
                                messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                        JsonHelper.fromJson(data, LiveAdminMsg.class)));
                                break;
                            case 3:
                                messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                        JsonHelper.fromJson(data, LiveViewerInfoMsg.class)));
                                break;
                            case 4:
                                messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                        JsonHelper.fromJson(data, LiveDelCommentMsg.class)));
                                break;
                            case 5:
                                LiveMuteUserMsg muteMsg = JsonHelper.fromJson(data,
                                        LiveMuteUserMsg.class);
                                UserDetail detail = AccountManager.getInstance().getUserDetail();
                                // A mute applies only when it targets the current user; mute
                                // messages for anyone else are not passed on at all.
                                if (detail != null && ObjectUtils.safeEquals(muteMsg.userId, detail.userId)) {
                                    muteStartTime = System.currentTimeMillis();
                                    // The duration arrives in seconds, so 60 becomes 60000 ms.
                                    muteDuration = muteMsg.duration * 1000L;
                                    messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                            muteMsg));
                                }
                                break;
                            case 6:
                                messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                        JsonHelper.fromJson(data, LiveStreamStartMsg.class)));
                                break;
                            case 7:
                                messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                        JsonHelper.fromJson(data, LiveStreamCloseMsg.class)));
                                break;
                            case 8:
                                messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                        JsonHelper.fromJson(data, LivePauseMsg.class)));
                                break;
                            case 9:
                                messageHandler.sendMessage(messageHandler.obtainMessage(msgType,
                                        JsonHelper.fromJson(data, LiveResumeMsg.class)));
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 当前是否被禁言
     */
    public boolean isMuted() {
        // Compares the time since the mute started with its length. For example, muted for 60000
        // ms at time T gives true until T+60000. With no mute both fields are 0 and the result is
        // false.
        return System.currentTimeMillis() - muteStartTime < muteDuration;
    }

    /***
     * 向服务器发送评论消息
     */
    public void sendComment(LiveCommentMsg commentMsg) {

        // Comments are dropped without notice until a conversation exists.
        if (mConversation != null) {
            TextMsg textMsg = new TextMsg();
            // The key is the millis timestamp followed by a zero-padded random number from 0 to
            // 999. For example, millis 1234 and random 42 give "12340042"; receivers use the key
            // to drop duplicates.
            commentMsg.msgKey = System.currentTimeMillis()
                    + String.format("%04d", random.nextInt(1000));
            JSONObject json = new JSONObject();
            try {
                // Builds the same envelope the receive listener parses: msgType 1, with the
                // comment as data.
                json.put("msgType", 1);
                json.put("data", new JSONObject(JsonHelper.toJson(commentMsg)));
                textMsg.setText(json.toString());
                mConversation.sendMessage(textMsg, new ISendMessageStatusListener() {
                    @Override
                    public void onSendStatus(int status, ChatMsg msg) {

                    }

                    @Override
                    public void onSendProgress(int progress, ChatMsg msg) {

                    }

                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始会话
     */
    private void beginConversation() {
        // An existing conversation is reused; only a null one is created, using the current
        // loginType.
        if (mConversation == null) {
            mConversation = BIMManager.getConversation(contacterId, BIMManager.CATEGORY.STUDIO, groupId,
                    loginType);
        }
        // The listener is registered on every begin, including when the same conversation is
        // reused.
        mConversation.registerLiveMsgReceiveListener(liveMsgListener);
        mConversation.beginWithCompletion(new IMcastSetListener() {
            @Override
            public void onResult(int statusCode, long chatId) {
                LogDispatcher.debug("Test", "Begin Success:" + statusCode);
            }
        });

    }
}
