/*
 * Android service that owns the push connection and keeps checking it. onStartCommand goes to the
 * foreground and creates or reuses the KsWebSocketConnection. It then either connects or
 * rebroadcasts a bind notice at most once every 20 seconds. Finally it registers one receiver for
 * time ticks, which trigger KsPushServiceManager.checkAlive, and for a kill broadcast sent by this
 * service running in other packages. Bound clients talk to it through a Messenger whose
 * ServiceHandler registers reply Messengers, sends acks and pull requests, and runs liveness
 * checks. In non-release builds, two overlay TextViews show the connection's text and are
 * refreshed each second through the same handler.
 */
package com.baidu.kspush;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.kspush.common.CommonLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KsWebSocketService extends Service {
    private final static CommonLog log = CommonLog.getLog("KsWebSocketService");

    /**
     * Reply Messengers registered by message 4353. Entries are only added, never removed, and are
     * sent 4354 when a kill broadcast tears this service down.
     */
    private List<Messenger> mClients = new ArrayList<Messenger>();
    private KsWebSocketConnection mSocket;
    private Timer mTimer;
    private BroadcastReceiver mTickTimeReceiver;
    private IntentFilter mTickIntentFilter;
    /**
     * Limits the already-connected branch of onStartCommand to one bind broadcast per 20 seconds.
     */
    private long mLastBindTime = 0;
    /**
     * Static, and reassigned for the second overlay, so params only holds the last view's layout.
     */
    private static WindowManager wm;
    private static WindowManager.LayoutParams params;
    private TextView tooltipWindow;
    private TextView lastPushWindow;
    private Handler mHandler = null;
    private Messenger mMessenger;

    public KsWebSocketService() {
        // Both the bind interface and the overlay timer post to this single handler. It has no
        // Looper argument, so it uses the looper of the thread that constructs the service.
        mHandler = new ServiceHandler();
        mMessenger = new Messenger(mHandler);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        log.d("onCreate");
        if (!CommonLog.isReleased) {
            createFloatView();
        }
        // The filter is built here but registered in onStartCommand, together with the receiver,
        // only once.
        mTickIntentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        mTickIntentFilter.addAction("com.baidu.kspush.action.message_killservice");
    }

    private void killOtherServiceRunning(Context context) {
        // Carries this package's name so the receiver in this package skips its own broadcast
        // while the others shut down.
        Intent intent = new Intent("com.baidu.kspush.action.message_killservice");
        intent.putExtra("com.baidu.kspush.param.package_name", context.getPackageName());
        context.sendBroadcast(intent);
    }

    private void createFloatView() {
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        tooltipWindow = new TextView(getApplicationContext());
        tooltipWindow.setText("悬浮窗");
        tooltipWindow.setTextSize(8);
        tooltipWindow.setBackgroundColor(0x33000000);
        tooltipWindow.setTextColor(0xFFFFFFFF);

        params = new WindowManager.LayoutParams();
        params.type = 2003;
        params.format = 1;
        params.flags = 56;
        params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wm.addView(tooltipWindow, params);

        lastPushWindow = new TextView(getApplicationContext());
        lastPushWindow.setText("消息悬浮窗");
        lastPushWindow.setTextSize(8);
        lastPushWindow.setBackgroundColor(0x33000000);
        lastPushWindow.setTextColor(0xFFFFFFFF);

        // A new params object for the second view: the status view is anchored bottom-left and
        // this one bottom-right.
        params = new WindowManager.LayoutParams();
        params.type = 2003;
        params.format = 1;
        params.flags = 56;
        params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        wm.addView(lastPushWindow, params);

        mTimer = new Timer();
        // After one second, and then every second, posts 4352 to the service's own Messenger.
        // updateFloatView then runs on the handler's thread rather than on the timer thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain(null, 4352);
                try {
                    mMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, 1000, 1000);
    }

    private void updateFloatView() {
        // Nothing is shown until onStartCommand has created mSocket.
        if (tooltipWindow != null && mSocket != null) {
            tooltipWindow.setText(mSocket.getStatusText());
        }
        if (lastPushWindow != null && mSocket != null) {
            lastPushWindow.setText(mSocket.getMessageText());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.d("onStartCommand, startId:%s  flags:%s", startId + "", flags + "");
        try {
            // Both branches call startForeground with id 444 and an empty Notification; from SDK
            // 18, InnerService is started first. Any exception is logged and startup continues.
            if (Build.VERSION.SDK_INT < 18) {
                startForeground(444, new Notification());
            } else {
                startService(new Intent(this, InnerService.class));
                startForeground(444, new Notification());
            }
        } catch (Exception e) {
            log.d("error");
        }

        // Created once per service instance with the manager's Context, which the connection then
        // uses for its broadcasts.
        if (mSocket == null) {
            mSocket = new KsWebSocketConnection(KsPushServiceManager.getInstance().getContext());
        }
        if (!mSocket.isConnected()) {
            // Passing true makes onOpen set need_bind in its connected broadcast.
            mSocket.connect(true);
        } else {
            // Example: two starts 5 s apart while connected send one broadcast; a start 25 s after
            // the last broadcast sends another.
            if (System.currentTimeMillis() - mLastBindTime > 20000) {
                Intent mes_intent = new Intent("com.baidu.kspush.action.message_receive");
                mes_intent.putExtra("com.baidu.kspush.param.message_type", 1);
                mes_intent.putExtra("com.baidu.kspush.param.just_connected", false);
                // need_bind is true only when the start Intent has on_start set to true; a null
                // Intent from a sticky restart gives false.
                if (intent != null && intent.getBooleanExtra("com.baidu.kspush.param.on_start", false)) {
                    mes_intent.putExtra("com.baidu.kspush.param.need_bind", true);
                } else {
                    mes_intent.putExtra("com.baidu.kspush.param.need_bind", false);
                }
                sendBroadcast(mes_intent);
                mLastBindTime = System.currentTimeMillis();
            }
        }

        // Sent on every start, so a running copy in any other package receives it and shuts down.
        killOtherServiceRunning(this);
        // Registered once per instance on the Application context; later starts reuse it.
        if (mTickTimeReceiver == null) {
            mTickTimeReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Time ticks arrive once a minute, which gives a periodic liveness check.
                    if (action.equals(Intent.ACTION_TIME_TICK)) {
                        KsPushServiceManager.getInstance().checkAlive();
                    } else if (action.equals("com.baidu.kspush.action.message_killservice")
                            && !context.getPackageName().equals(intent.getStringExtra("com.baidu.kspush.param.package_name"))) {
                        // A kill broadcast whose package_name matches this package is ignored.
                        // Otherwise this service releases the socket, timer, messenger, receiver
                        // and overlays, then notifies clients with 4354.
                        log.d("accept kill self" + context.getPackageName());
                        if (mSocket != null) {
                            mSocket.disconnect();
                        }
                        if (mTimer != null) {
                            mTimer.purge();
                            mTimer.cancel();
                            mTimer = null;
                        }
                        // With mMessenger null, a later onBind creates a new Messenger.
                        mMessenger = null;
                        if (mTickTimeReceiver != null) {
                            getApplication().unregisterReceiver(mTickTimeReceiver);
                            mTickTimeReceiver = null;
                        }
                        // An IllegalArgumentException from removeView is logged rather than
                        // thrown.
                        try {
                            if (wm != null && tooltipWindow != null && lastPushWindow != null) {
                                wm.removeView(tooltipWindow);
                                wm.removeView(lastPushWindow);
                            }
                        } catch (IllegalArgumentException e) {
                            log.e(e, e.getMessage());
                        }
                        for (Messenger messenger : mClients) {
                            Message msg = Message.obtain(null, 4354);
                            if (messenger != null) {
                                try {
                                    messenger.send(msg);
                                } catch (RemoteException e) {
                                    log.e(e, e.getMessage());
                                }
                            }
                        }
                    }
                }
            };
            getApplication().registerReceiver(mTickTimeReceiver, mTickIntentFilter);
        }

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        log.t("onLowMemory", "内存不足");
        if (mSocket != null) {
            mSocket.disconnect();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSocket != null) {
            mSocket.disconnect();
        }
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
        mMessenger = null;
        if (mTickTimeReceiver != null) {
            getApplication().unregisterReceiver(mTickTimeReceiver);
        }
        if (wm != null && tooltipWindow != null && lastPushWindow != null) {
            wm.removeView(tooltipWindow);
            wm.removeView(lastPushWindow);
        }
        log.d("onDestroy");
    }

    /**
     * Handler of incoming messages from clients.
     */
    class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Registers the sender's replyTo for the 4354 teardown notice. A null replyTo is
                // stored and later skipped.
                case 4353:
                    mClients.add(msg.replyTo);
                    break;
                case 4101:
                    if (mSocket != null && msg != null && msg.getData() != null) {
                        // The ack is sent only when checkAlive reports a usable socket; otherwise
                        // it is dropped, although checkAlive may have started a reconnect.
                        if (mSocket.checkAlive()) {
                            String appkey = msg.getData().getString("com.baidu.kspush.param.app_key");
                            long pushId = msg.getData().getLong("com.baidu.kspush.param.push_id");
                            mSocket.sendAck(appkey, pushId);
                        }
                    }
                    break;
                case 4112:
                    if (mSocket != null && msg != null && msg.getData() != null) {
                        // When checkAlive fails, the pull goes through KsPushServiceManager over
                        // HTTP instead of the socket.
                        boolean isAlive = mSocket.checkAlive();
                        String appkey = msg.getData().getString("com.baidu.kspush.param.app_key");
                        String bduss = msg.getData().getString("com.baidu.kspush.param.bduss");
                        if (isAlive) {
                            mSocket.sendPullRequst(appkey, bduss);
                        } else {
                            KsPushServiceManager.getInstance().pullMessageHttp(true, appkey, bduss);
                        }
                    }
                    break;
                case 4100:
                    // Broadcasts message_type 4 with use_lcs_pull_first false only when the check
                    // fails; nothing is sent while the connection is usable.
                    if (mSocket != null && !mSocket.checkAlive()) {
                        Intent intent = new Intent("com.baidu.kspush.action.message_receive");
                        intent.putExtra("com.baidu.kspush.param.message_type", 4);
                        intent.putExtra("com.baidu.kspush.param.use_lcs_pull_first", false);
                        sendBroadcast(intent);
                    }
                    break;
                // Posted by the overlay timer once a second.
                case 4352:
                    updateFloatView();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * When binding to the service, we return an interface to our messenger
     * for sending messages to the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Recreates the Messenger after a kill broadcast or onDestroy has cleared it, reusing the
        // same handler.
        if (mMessenger == null) {
            mMessenger = new Messenger(mHandler);
        }
        return mMessenger.getBinder();
    }
}
