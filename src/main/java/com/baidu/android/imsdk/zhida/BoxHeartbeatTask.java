/*
 * Runs one heartbeat tick. It starts IMService with an explicit intent scoped to this app's
 * package and carrying AlarmAlert=OK, then posts the heartbeat runnable again on the heartbeat
 * handler after Heartbeat.getInterval(), so each run schedules the next.
 */
package com.baidu.android.imsdk.zhida;

import android.content.Intent;

import com.baidu.android.imsdk.IMService;
import com.baidu.android.imsdk.internal.Heartbeat;
import com.baidu.android.imsdk.stat.StatCrashUtils;
import com.baidu.android.imsdk.utils.LogUtils;

public class BoxHeartbeatTask implements Runnable {

    final Heartbeat.BoxHeartbeat heartbeat;

    public BoxHeartbeatTask(Heartbeat.BoxHeartbeat heartbeat) {
        this.heartbeat = heartbeat;
    }

    @Override
    public void run() {
        try {
            Intent hearbeatintent = new Intent(Heartbeat.getContext(heartbeat.outer), IMService.class);
            hearbeatintent.putExtra("AlarmAlert", "OK");
            hearbeatintent.setPackage(Heartbeat.getContext(heartbeat.outer).getPackageName());

            // Rescheduling comes after startService inside the try, so if building or starting the
            // intent throws, no next tick is posted; the failure is only recorded and logged.
            Heartbeat.getContext(heartbeat.outer).startService(hearbeatintent);
            Heartbeat.getHandler(heartbeat.outer)
                    .postDelayed(Heartbeat.BoxHeartbeat.getHeartbeatRunnable(heartbeat),
                            Heartbeat.getInterval());
        } catch (Exception e) {
            StatCrashUtils.statCrashRecord(Heartbeat.getContext(heartbeat.outer), e);
            LogUtils.e("BoxHeartbeat", "box heartbeat error!!", e);
        }
    }

}
