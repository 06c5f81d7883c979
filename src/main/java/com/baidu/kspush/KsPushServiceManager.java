/*
 * Process-wide singleton that holds the registration parameters and the link to the push service.
 * register stores the parameters and, in the main process, starts and binds the service and
 * schedules a repeating wake-up alarm. Requests such as ack, pull and alive checks go out through
 * the service's Messenger, and replies come back to ServiceHandler through the client Messenger.
 * When that Messenger is missing or a send fails, the code restarts the service or falls back to
 * HTTP, either directly or through a type 4 broadcast. A single last-pull timestamp rate-limits
 * both kinds of pull unless the pull is forced.
 */
package com.baidu.kspush;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import com.baidu.kspush.common.AppUtil;
import com.baidu.kspush.common.BaseLog;
import com.baidu.kspush.common.CommonLog;
import com.baidu.kspush.common.Config;
import com.baidu.kspush.common.HttpUtil;
import com.baidu.kspush.common.NetUtil;
import com.baidu.kspush.concurrent.ConcurrentManager;
import com.baidu.kspush.datemessage.DateMessageController;
import com.baidu.kspush.http.PullTask;
import com.baidu.kspush.pushbase.PushManager;
import com.baidu.kspush.pushbase.RegisterManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KsPushServiceManager {
    private static final CommonLog log = CommonLog.getLog(KsPushServiceManager.class
                                                                          .getSimpleName());
    /**
     * Created eagerly, and every static entry point delegates to this one instance.
     */
    private static KsPushServiceManager sInstance = new KsPushServiceManager();

    private PendingIntent checkAliveIntent;
    private AlarmManager alarmManager;
    /**
     * Stays null until register, which is all isInited checks. Most methods dereference it, so
     * they must not run before register.
     */
    private PushManager.RegisterParam mParams;
    /**
     * Shared by socket and HTTP pulls, so a non-forced pull of either kind is skipped if any pull
     * ran recently. For example, with an interval of 5000 ms and a last pull at t=1000, a pull at
     * t=4000 returns and one at t=7000 goes ahead.
     */
    private long mLastPullMessageTime = 0;
    private ServiceHandler mServiceHandler;
    private Messenger mClientMessenger;
    private Context mContext;
    /**
     * Non-null only after onServiceConnected. It is cleared when a send fails or the service sends
     * code 4354, and a null value makes the next request call startService.
     */
    private Messenger mServiceMessenger;
    private ServiceConnection mConnection = new ServiceConnection() {

        // Left empty, so after a disconnect the stale Messenger remains until a send to it fails.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceMessenger = new Messenger(service);

            try {
                // The first message after binding is code 4353, with the client Messenger as
                // replyTo so the service can answer through ServiceHandler.
                Message m = Message.obtain(null, 4353);
                m.replyTo = mClientMessenger;
                mServiceMessenger.send(m);
            } catch (RemoteException e) {
                log.e(e, e.getMessage());
            } catch (NoSuchMethodError e) {
                log.e(e, e.getMessage());
            }
        }
    };

    private KsPushServiceManager() {
    }
    
    public static void register(Context context, PushManager.RegisterParam params, boolean logEnable){
        sInstance.registerInner(context, params, logEnable);
    }
    
    public static KsPushServiceManager getInstance() {
        return sInstance;
    }
    
    public static void changeAccount(String newUid, String newBduss, String deviceId) {
        sInstance.changeAccountInner(newUid, newBduss, deviceId);
    }

    public boolean isInited() {
        return mParams != null;
    }
    
    private void registerInner(final Context context, final PushManager.RegisterParam params,
            boolean logEnable) {
        mContext = context;
        mParams = params;
        // ServiceHandler is a Handler created on this thread, so the thread needs a Looper. One is
        // prepared only if missing.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        CommonLog.setIsReleased(!logEnable);
        HttpUtil.init(context);
        BaseLog.init(context);
        // Only the main process starts the service and alarm; other processes just keep the
        // parameters and client Messenger.
        if (AppUtil.isMainProcess()) {
            getInstance().start(true);
        }

        mServiceHandler = new ServiceHandler();
        mClientMessenger = new Messenger(mServiceHandler);
    }
    
    public static void initDateMessage(final Context context)
    {
        DateMessageController.getInstance().init(context);
    }
    
    /**
     * useLcs picks a pull through the bound service or a signed HTTP request. isManual forces the
     * pull past the interval check.
     */
    public static void pull(boolean isManual, String bduss, boolean useLcs) { 
        if(useLcs) {
            KsPushServiceManager.getInstance().pullMessageSocket(isManual, bduss);
        } else {
            KsPushServiceManager.getInstance().pullMessageHttp(isManual,
                    getInstance().mParams.appkey, bduss);
        }

    }

    /**
     * Changes the shared parameters in place, so later pulls and acks use the new bduss. It then
     * registers the new account with the given device id.
     */
    void changeAccountInner(String newUid, String newBduss, String deviceId) {
        mParams.uid = newUid;
        mParams.bduss = newBduss;

        // 注册新账号
        registerCurrentAccount(deviceId);
    }

    void registerCurrentAccount(String newDeviceId) {
        RegisterManager.getInstance().registerDevice(mContext, mParams, newDeviceId);
    }

    private void start(boolean isStart) {
        startService(isStart);
        // The alarm is set up only once; later starts only start and bind the service.
        if (alarmManager == null) {
            initAlarmManager();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void addIncludeStoppedPackages(Intent intent) {
        // setFlags replaces any flags already set. This one lets the broadcast reach packages in
        // the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    }

    void initAlarmManager() {
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.kspush.action.check_service");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            addIncludeStoppedPackages(intent);
        }
        // Request code 0 and no flags return the same PendingIntent each time. cancel followed by
        // setRepeating therefore replaces, not duplicates, the alarm. It fires at once and then
        // every Config.sMaxCheckAliveInterval, waking the device.
        checkAliveIntent = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        alarmManager.cancel(checkAliveIntent);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 
                SystemClock.elapsedRealtime(), Config.sMaxCheckAliveInterval, checkAliveIntent);
    }

    /**
     * Run by KsPushServiceWaker. Offline it only logs. With a Messenger it sends code 4100.
     * Without one it restarts the service with on_start false.
     */
    void checkAlive() {
        if (this.mContext == null) {
            return;
        }
        if (alarmManager == null) {
            initAlarmManager();
        }
        log.d("check alive");
        if (!NetUtil.isNetworkConnected()) {
            log.d("check alive network disconnected");
        } else if(mServiceMessenger != null) {
            Message m = Message.obtain(null, 4100);
            try {
              mServiceMessenger.send(m);
            } catch (RemoteException e) {
                Intent intent = new Intent("com.baidu.kspush.action.message_receive");
                intent.putExtra("com.baidu.kspush.param.message_type", 4);
                intent.putExtra("com.baidu.kspush.param.use_lcs_pull_first", false);
                mContext.sendBroadcast(intent);
                mServiceMessenger = null;
                log.e(e, "check alive error");
            }
        } else {
            startService(false);
        }
    }

    void sendAck(long pushId) {
        // Offline acks are dropped. With no Messenger the service is restarted, and this ack is
        // not sent again.
        if (NetUtil.isNetworkConnected()) {
            if(mServiceMessenger != null) {
                Message m = Message.obtain(null, 4101);
                Bundle data = new Bundle();
                data.putString("com.baidu.kspush.param.app_key", mParams.appkey);
                data.putLong("com.baidu.kspush.param.push_id", pushId);
                m.setData(data);
                try {
                  mServiceMessenger.send(m);
                } catch (RemoteException e) {
                    mServiceMessenger = null;
                    log.e(e, "send ack error");
                }
            } else {
                startService(false);
            }
        }
    }

    /*
     * 拉消息
     */
    void pullMessageSocket(boolean isPushIdUpdate, String bduss) {
        // Offline returns before the timestamp changes, so the next online pull is not delayed.
        if (!NetUtil.isNetworkConnected()) {
            return;
        }
        if (isPushIdUpdate) {
            //强制拉取时不检查间隔
        } else if (System.currentTimeMillis() - mLastPullMessageTime > Config.sMinPullInterval) {
        } else {
          return;
        }
        // The timestamp is updated before the Messenger check, so a pull that only restarts the
        // service still counts toward the interval.
        mLastPullMessageTime = System.currentTimeMillis();
        if (mServiceMessenger != null) {
            Message m = Message.obtain(null, 4112);
            Bundle data = new Bundle();
            data.putString("com.baidu.kspush.param.app_key", mParams.appkey);
            data.putString("com.baidu.kspush.param.bduss", bduss);
            m.setData(data);
            try {
              mServiceMessenger.send(m);
            } catch (RemoteException e) {
                // The fallback HTTP pull is forced, so the timestamp set just above does not block
                // it.
                pullMessageHttp(true, mParams.appkey, bduss);
                mServiceMessenger = null;
                log.e(e, "pull messagesocket error");
            }
        } else {
            startService(false);
        }  
    }
    
    /**
     * Builds a signed query and runs it as a PullTask. A forced pull skips the interval check but
     * still updates the shared timestamp.
     */
    void pullMessageHttp(boolean isPushIdUpdate, String appKey, String bduss) {
        long now = System.currentTimeMillis();
        if (isPushIdUpdate) {
            //强制拉取时不检查间隔
        } else if (now - mLastPullMessageTime > Config.sMinPullInterval) {
        } else {
          return;
        }
        mLastPullMessageTime = now;
        HashMap<String, String> headers = new HashMap<String, String>();
        // bduss is sent as a header, so it is not part of the signed string.
        headers.put("BDUSS", bduss);
        // Insertion order is the order joined for signing, so reordering these puts changes what
        // gets signed.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        long timestamp = System.currentTimeMillis();

        params.put("appkey", mParams.appkey);
        params.put("appvercode", mParams.versionCode);
        params.put("appversion", mParams.versionName);
        params.put("conntype", "pbcompush");
        params.put("cuid", mParams.cuid);
        params.put("devicetype", "1");
        params.put("timestamp", String.valueOf(timestamp));

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> set : params.entrySet()) {
            sb.append(set.getKey()).append("=").append(Uri.encode(set.getValue())).append("&");
        }
        // Drops the trailing '&', which gives for example "appkey=k&...&timestamp=123".
        String tobeSigned = sb.substring(0, sb.length() - 1);
        // The joined string is encoded once more before signing. If no signature comes back, no
        // request is sent, but the interval timestamp is already set.
        String sign = AppUtil.getHttpSignature(Uri.encode(tobeSigned));
        if (sign != null) {
            params.put("sign", sign);
            ConcurrentManager.getInstance().execute(new PullTask(params, headers));
        }
    }

    void startService(boolean start) {
        // mParams is dereferenced here, so calling this before register throws instead of
        // returning.
        if (mParams.appkey == null || mContext == null) {
            return;
        }

        Intent intent = new Intent();
        // A matching service that is already running, possibly in another package, is reused;
        // otherwise this app's own KsWebSocketService is started.
        ResolveInfo ri = getCurrentRunningKsPushService();
        if (ri != null) {
            intent.setComponent(new ComponentName(ri.serviceInfo.packageName,
                                                  ri.serviceInfo.name));
        } else {
            intent.setClass(mContext, KsWebSocketService.class);
        }
        intent.putExtra("com.baidu.kspush.param.on_start", start);
        try {
            mContext.startService(intent);
            // The service is both started and bound, and BIND_AUTO_CREATE creates it if needed. A
            // SecurityException from either call falls back to a type 4 broadcast that makes the
            // receiver pull over HTTP.
            mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Intent downgrade = new Intent("com.baidu.kspush.action.message_receive");
            downgrade.putExtra("com.baidu.kspush.param.message_type", 4);
            downgrade.putExtra("com.baidu.kspush.param.use_lcs_pull_first", false);
            mContext.sendBroadcast(downgrade);
        }
    }
    
    /**
     * Returns the first service for the PUSH_SERVICE action whose package and class match a
     * running service, in running-list order, or null if none match.
     */
    public ResolveInfo getCurrentRunningKsPushService() {
        Intent serviceIntent = new Intent("com.baidu.kspush.action.PUSH_SERVICE");
        List<ResolveInfo> resolveInfoList = mContext.getPackageManager()
                .queryIntentServices(serviceIntent, 0);
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager
                .getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo infoInList : runningServiceInfoList) {
            for (ResolveInfo rinfo : resolveInfoList) {
                if (infoInList.service.getPackageName().equals(rinfo.serviceInfo.packageName)
                        && infoInList.service.getClassName().equals(rinfo.serviceInfo.name)) {
                    return rinfo;
                }
            }
        }
        
        return null;
    }

    class ServiceHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 4354:
                // Code 4354 unbinds and clears the Messenger only if one is held, so the next
                // request goes through startService again.
                if (mServiceMessenger != null) {
                    if (mContext != null) {
                        mContext.unbindService(mConnection);
                    }
                    mServiceMessenger = null; 
                }
                break;
            default:
                super.handleMessage(msg);
            }
        }
    };
    
    public String getAppkey() {
        return mParams.appkey;
    }
    
    public String getCuid() {
        return mParams.cuid;
    }
    
    public String getBduss() {
        return mParams.bduss;
    }

    public Context getContext() {
        return mContext;
    }
}
