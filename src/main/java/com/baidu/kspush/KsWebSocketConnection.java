/*
 * Maintains one push WebSocket with a small state machine (init, connecting, connected, closing,
 * closed), throttled reconnects and ping-based liveness checks. connect opens the socket. onOpen,
 * onClose, ping and pong frames and incoming raw messages update the shared timestamps and
 * counters, and checkAlive and reconnect read them to decide whether to ping, reconnect or give
 * up. Each incoming batch is gzip-compressed protobuf: it is unpacked, ordered by pushid and
 * rebroadcast as one Intent per item. Acks and offline pull requests go back over the same socket
 * as protobuf bytes, and getStatusText and getMessageText render the counters as debug text.
 */
package com.baidu.kspush;

import android.content.Context;
import android.content.Intent;

import com.baidu.kspush.autobahn.WebSocket;
import com.baidu.kspush.autobahn.WebSocketConnection;
import com.baidu.kspush.autobahn.WebSocketException;
import com.baidu.kspush.autobahn.WebSocketMessage;
import com.baidu.kspush.autobahn.WebSocketOptions;
import com.baidu.kspush.common.AppUtil;
import com.baidu.kspush.common.BaseLog;
import com.baidu.kspush.common.CommonLog;
import com.baidu.kspush.common.Config;
import com.baidu.kspush.common.NetUtil;
import com.baidu.kspush.common.Utils;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.baidu.kspush.model.ComPushPB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

public class KsWebSocketConnection extends WebSocketConnection implements WebSocket.ConnectionHandler {

    private final static CommonLog log = CommonLog.getLog("KsWebSocketConnection");

    /**
     * Labels for the five STATE_ values. getStatusText indexes this array directly by state, so
     * its order must match the constants 0 to 4.
     */
    private static final String[] sStatus = {"初始化", "连接中...", "已连接", "断开中...", "已断开"};
    static final int STATE_INIT = 0;
    static final int STATE_CONNECTING = 1;
    static final int STATE_CONNECTED = 2;
    static final int STATE_CLOSING = 3;
    static final int STATE_CLOSE = 4;
    /**
     * connect only proceeds from INIT or CLOSE and moves to CONNECTING. onOpen sets CONNECTED,
     * disconnect sets CLOSING and onClose sets CLOSE. A connect that throws returns to INIT.
     */
    private int state = STATE_INIT;

    private Context mContext;
    /**
     * Static, so it is shared by every instance. It holds the bind request passed to connect until
     * onOpen puts it in the broadcast. disconnect, onClose and a failed connect also clear it.
     */
    private static boolean mNeedBind = false;
    private final static int MAX_RECONNECT_COUNT = Config.sReconnectLimit;
    private static final long RECONNECT_RESET_INTERVAL = Config.sReconnectResetInterval;
    private static final long NO_MSG_AUTO_RECONNECT_INTERVAL = Config.sNoMsgAutoReconnectInterval;
    private final static int MAX_TIME_OUT_PING_COUNT = Config.sPingTimeoutLimit;

    /**
     * Attempts in the current reconnect window, capped by MAX_RECONNECT_COUNT. It resets when
     * RECONNECT_RESET_INTERVAL has passed since the last attempt, when a connection opens, and on
     * disconnect.
     */
    private int mReconnectCount = 0;
    private long mResponseCount = 0;
    /**
     * Pings sent since the last pong. It resets on pong, open and disconnect; once it reaches
     * MAX_TIME_OUT_PING_COUNT, checkAlive reconnects instead of pinging.
     */
    private int mPingCount = 0;
    /**
     * Running total for the status text only; nothing resets it.
     */
    private int mAllReconnectCount = 0;
    private long mLastReconnectTime = 0;
    /**
     * Time of the last sign of life (open, ping, pong or message). A value of 0 makes checkAlive
     * skip its minimum-interval shortcut and makes getPastTimeString print a dash.
     */
    private long mLastAliveTime = 0;
    /**
     * Set on open, on reconnect and after a message batch is dispatched, but never on ping or
     * pong. A link that only answers pings is therefore still reconnected once
     * NO_MSG_AUTO_RECONNECT_INTERVAL passes.
     */
    private long mLastMsgReceivedOrConnectionChangeTime = 0;
    private long mLastPushTime = 0;
    private String mLastPushMessage = "";
    private String mLastPushMessageAppKey = "";

    /**
     * Scratch fields that onOpen and onRawTextMessage overwrite on every call.
     */
    private Intent intent;
    private ComPushPB.ComPushMsg comPushMsg;
    private ComPushPB.ComPushMsgItem[] msg;
    private ComPushPB.ComPushMsgItem element;
    /**
     * Reused request objects. Each send clears its object first, so fields from the previous
     * request never carry over.
     */
    private ComPushPB.ComRespMsg responseMsg = new ComPushPB.ComRespMsg();
    private ComPushPB.OfflineMsg offline = new ComPushPB.OfflineMsg();
    /**
     * Sorts one batch by pushid in ascending order. A later item with the same pushid replaces the
     * earlier one.
     */
    private TreeMap<Long, ComPushPB.ComPushMsgItem> orderTreeMap = new TreeMap<Long, ComPushPB.ComPushMsgItem>();

    public KsWebSocketConnection(Context context) {
        this.mContext = context;
    }

    String getStatusText() {
        // Returns an empty string while mWriter or mReader is null, because the traffic figures
        // come from them.
        return ((mWriter != null) && (mReader != null)) ? ("后台链接状态:" + sStatus[state] +
                "\n收到消息次数:" + mResponseCount + "\n重连次数:" + mAllReconnectCount +
                " (" + mReconnectCount + ")\n最近活动时间:" +
                getPastTimeString(mLastAliveTime) + " 秒前\noutput: " +
                mWriter.getOutputTraffic() + "B\ninput: " +
                mReader.getInputTraffic() + "B")
                : "";
    }

    String getMessageText() {
        // The last message content is cut to its first 40 characters.
        return "lastlcs地址:" + Config.getLcsHost() +
                "\nlastlcs消息接收时间:" + getPastTimeString(mLastPushTime) + " 秒前" +
                "\nlastlcs消息Appkey:" + mLastPushMessageAppKey +
                " \nlastlcs消息内容:" + ((mLastPushMessage.length() > 40) ?
                mLastPushMessage.substring(0, 40) : mLastPushMessage) +
                "\ncuid:" + KsPushServiceManager.getInstance().getCuid();
    }

    private String getPastTimeString(long lastTime) {
        // Seconds elapsed, truncated to one decimal: integer division by 100 comes first. For
        // example, 12345 ms becomes 123, then 12.3.
        return (lastTime == 0 ? "-" :
                String.valueOf(((double) ((System.currentTimeMillis() - lastTime) / 100)) / 10.0));
    }

    void connect(boolean needBind) {
        // Without network, or while a connection is connecting, open or closing, the call is
        // dropped; a later checkAlive or reconnect has to try again.
        if (!NetUtil.isNetworkConnected()) {
            return;
        }
        if (state != STATE_INIT && state != STATE_CLOSE) {
            return;
        }

        String wsuri = null;
        try {
            wsuri = Config.getLcsHost();
            log.d("connect: %s ,netword=%s", wsuri, NetUtil.getMobileNetworkClass());
            WebSocketOptions options = new WebSocketOptions();
            // Raw text mode hands payloads to onRawTextMessage as bytes. They are gzip-compressed
            // protobuf, not UTF-8 text.
            options.setValidateIncomingUtf8(false);
            options.setReceiveTextMessagesRaw(true);
            this.connect(wsuri, null, this, options, null);
            // State and the bind flag change only if the base connect returns without throwing.
            state = STATE_CONNECTING;
            mNeedBind = needBind;
        } catch (WebSocketException e) {
            log.w(e, "websocket connection failed");
            state = STATE_INIT;
            mNeedBind = false;
        }
    }

    @Override
    public void disconnect() {
        // CLOSING is set before the base close, so a following reconnect goes through
        // super.reconnect rather than connect. The counters are cleared so the next cycle starts
        // fresh.
        state = STATE_CLOSING;
        mNeedBind = false;
        mReconnectCount = 0;
        mPingCount = 0;
        try {
            super.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean reconnect() {
        boolean result = false;
        final long currentTime = System.currentTimeMillis();
        // Counts as a connection change and restarts the no-message window. Zeroing mLastAliveTime
        // forces the next checkAlive past its minimum-interval shortcut.
        mLastMsgReceivedOrConnectionChangeTime = currentTime;
        mLastAliveTime = 0;

        // Example: if the limit were 3, three quick attempts use up the budget. Later calls then
        // return false until RECONNECT_RESET_INTERVAL has passed since the last attempt.
        if (currentTime - mLastReconnectTime >= RECONNECT_RESET_INTERVAL) {
            mReconnectCount = 0;
        }
        if (mReconnectCount < MAX_RECONNECT_COUNT) {
            mReconnectCount++;
            mAllReconnectCount++;
            mLastReconnectTime = currentTime;

            // Only an object still in INIT calls connect(false), which sends no bind request.
            // Every other state asks the base class to reconnect.
            if (state == STATE_INIT) {
                this.connect(false);
                result = true;
            } else {
                log.t("checkAlive", "reconnect");
                result = super.reconnect();
            }
        }

        return result;
    }

    void sendAck(String appkey, long pushid) {
        responseMsg.clear();
        responseMsg.appkey = appkey;
        responseMsg.pushid = pushid;
        byte[] response = new byte[0];
        try {
            response = MessageNano.toByteArray(responseMsg);
            // Sent as a raw text frame, the same form in which pushes arrive. Failures are only
            // logged and the ack is not retried.
            sendRawTextMessage(response);
            log.d("send ack: " + appkey + pushid);
        } catch (Exception e) {
            log.e(e, e.getMessage());
        }
    }

    void sendPullRequst(String appkey, String bduss) {
        log.d("pull request" + appkey);
        offline.clear();
        offline.appkey = appkey;
        offline.bduss = bduss;
        byte[] response = MessageNano.toByteArray(offline);
        // Unlike sendAck, any exception here propagates to the caller.
        sendRawTextMessage(12, response);
    }

    /**
     * Returns true only when the socket is open and either showed life within
     * Config.sMinPingInterval or a ping was just sent. Every branch that reconnects returns false,
     * even if the reconnect starts.
     */
    boolean checkAlive() {
        boolean result = false;
        if (!isConnected()) {
            reconnect();
        } else if (state == STATE_CLOSE) {
            try {
                disconnect();
            } catch (Exception e) {
                log.e(e, e.getMessage());
            }
            reconnect();
        } else {
            final long currentTime = System.currentTimeMillis();
            if (currentTime - mLastAliveTime < Config.sMinPingInterval) {
                log.t("checkAlive", "overdue time is too small");
                result = true;
            } else if ((mPingCount < MAX_TIME_OUT_PING_COUNT)
                    && (currentTime - mLastMsgReceivedOrConnectionChangeTime <= NO_MSG_AUTO_RECONNECT_INTERVAL)) {
                log.t("checkAlive", "send ping " + mPingCount);
                mPingCount++;
                sendPingMessage();
                result = true;
            } else {
                // disconnect zeroes the counters and sets CLOSING, so reconnect then uses
                // super.reconnect.
                disconnect();
                reconnect();
            }
        }
        return result;
    }

    @Override
    public void onOpen() {
        state = STATE_CONNECTED;
        mLastAliveTime = System.currentTimeMillis();
        mLastMsgReceivedOrConnectionChangeTime = mLastAliveTime;
        // A successful open restores the full reconnect and ping budgets.
        mReconnectCount = 0;
        mPingCount = 0;
        log.d("connect success");
        // Broadcasts message_type 1 with just_connected true and the need_bind flag given to
        // connect. Unlike message broadcasts, no target package is set.
        intent = new Intent("com.baidu.kspush.action.message_receive");
        intent.putExtra("com.baidu.kspush.param.message_type", 1);
        intent.putExtra("com.baidu.kspush.param.just_connected", true);
        intent.putExtra("com.baidu.kspush.param.need_bind", mNeedBind);
        mContext.sendBroadcast(intent);
        mNeedBind = false;
        BaseLog.sendLog("e_lcs_connected", "appkey", KsPushServiceManager.getInstance().getAppkey());
    }

    @Override
    public void onClose(int code, String reason) {
        String log1 = String.format("code:%s; reason:%s; state:%s", code + "", reason, state + "");
        log.d(log1);
        // Only the first close resets the state; a repeated onClose only logs.
        if (state != STATE_CLOSE) {
            state = STATE_CLOSE;
            mNeedBind = false;
            mLastAliveTime = 0;
        }
    }


    @Override
    protected void processAppMessage(Object message) {
        if (message != null) {
            // A pong zeroes the ping counter, which keeps checkAlive pinging instead of
            // reconnecting.
            if (message instanceof WebSocketMessage.Pong) {
                log.d("pong Received");
                mLastAliveTime = System.currentTimeMillis();
                mPingCount = 0;
            } else if (message instanceof WebSocketMessage.Ping) {
                mLastAliveTime = System.currentTimeMillis();
                sendPongMessage((WebSocketMessage.Ping) message);
            }
        }
    }

    @Override
    public void onTextMessage(String payload) {
        log.e("Attention!  TextMessage Not Support, use RawTextMessage(with gzip) Now.");
    }

    @Override
    public void onRawTextMessage(byte[] payload) {
        mResponseCount++;
        mLastAliveTime = System.currentTimeMillis();
        mLastPushTime = mLastAliveTime;
        // The decompressed protobuf bytes are also kept as a String, but only for getMessageText.
        byte[] decryptedBytes = Utils.decryptGZIPBytes(payload);
        mLastPushMessage = new String(decryptedBytes);

        // Preallocated so that a parse failure still leaves a non-null message to read msglist
        // from.
        comPushMsg = new ComPushPB.ComPushMsg();
        try {
            comPushMsg = ComPushPB.ComPushMsg.parseFrom(decryptedBytes);
        } catch (InvalidProtocolBufferNanoException e) {
            log.e(e, e.getMessage());
        }
        msg = comPushMsg.msglist;
        orderTreeMap.clear();

        for (int i = 0; i < msg.length; i++) {
            element = msg[i];
            if (element != null) {
                orderTreeMap.put(element.pushid, element);
                // Keeps the appkey of the last non-null item in array order, not pushid order.
                mLastPushMessageAppKey = element.appkey;
            }
        }

        Iterator it = orderTreeMap.keySet().iterator();
        log.e("iteratorHasNext" + it.hasNext());
        // One broadcast per item in ascending pushid order, each limited to this Context's package
        // by setPackage.
        while (it.hasNext()) {
            long key = (Long) it.next();
            element = orderTreeMap.get(key);
            BaseLog.sendLog("e_lcs_rec_msg", "appkey",
                    element.appkey, "pushid", element.pushid);
            intent = new Intent("com.baidu.kspush.action.message_receive");
            intent.putExtra("com.baidu.kspush.param.message_type", 0);
            intent.putExtra("com.baidu.kspush.param.message_content", element.data);
            intent.putExtra("com.baidu.kspush.param.app_key", element.appkey);
            intent.putExtra("com.baidu.kspush.param.push_id", element.pushid);
            intent.putExtra("com.baidu.kspush.param.message_source", 0);
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }

        // Updated only after dispatch, which restarts the no-message reconnect window.
        mLastMsgReceivedOrConnectionChangeTime = mLastAliveTime;
    }

    @Override
    public void onBinaryMessage(byte[] payload) {
        // Binary frames are ignored apart from this log line.
        log.e("Attention!  TextMessage Not Support, use RawTextMessage(with gzip) Now.");
    }

    @Override
    public List<BasicNameValuePair> generalHeader() {
        List<BasicNameValuePair> paris = new ArrayList<BasicNameValuePair>();

        String cuid = KsPushServiceManager.getInstance().getCuid();
        String timestamp = String.valueOf(System.currentTimeMillis());
        paris.add(new BasicNameValuePair("cuid", cuid));
        paris.add(new BasicNameValuePair("type", "pbcompush"));
        paris.add(new BasicNameValuePair("timestamp", timestamp));
        paris.add(new BasicNameValuePair("protocol_version", "1"));
        paris.add(new BasicNameValuePair("gzip_body", "1"));
        // The signature covers the cuid and the same timestamp placed in the header. If it is
        // null, null is returned instead of a list lacking conn-sign.
        String signature = AppUtil.getSignature(cuid, timestamp);
        if (signature == null) {
            paris = null;
        } else {
            paris.add(new BasicNameValuePair("conn-sign", signature));
        }
        return paris;
    }
}
