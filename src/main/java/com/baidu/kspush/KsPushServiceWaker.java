/*
 * Merges bursts of check-alive broadcasts: each one cancels the pending run and reschedules it
 * after Utils.getDelayInterval. Only the last broadcast's delay therefore takes effect, and the
 * single run records the check time and calls KsPushServiceManager.checkAlive.
 */
package com.baidu.kspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.kspush.common.CommonLog;
import com.baidu.kspush.common.Utils;

public class KsPushServiceWaker extends BroadcastReceiver{
    private static final CommonLog log = CommonLog.getLog("KsPushServiceReceiver");
    private static final Handler handler = new Handler();
    private static Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The time is saved even when checkAlive then returns early because no context is set.
            Utils.saveLastCheckAliveTime(KsPushServiceManager.getInstance().getContext());
            KsPushServiceManager.getInstance().checkAlive();
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        log.d(action);

        //多次唤醒合并为一次延迟检查
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, Utils.getDelayInterval(context));
    }

}
