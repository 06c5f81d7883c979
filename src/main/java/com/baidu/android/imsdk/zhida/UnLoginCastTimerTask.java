/*
 * On each timer tick, sends the service's current cast content, but only while the service's
 * running flag is set. Ticks after the flag clears do nothing.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.mcast.UnLoginCastService;

import java.util.TimerTask;

public class UnLoginCastTimerTask extends TimerTask {
    final UnLoginCastService service;

    public UnLoginCastTimerTask(UnLoginCastService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.running) {
            UnLoginCastService.sendCast(service, UnLoginCastService.getCastContent(service));
        }

    }
}
