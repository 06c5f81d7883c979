/*
 * Contract for objects that can start and cancel a heartbeat.
 */
package com.baidu.android.imsdk.zhida;

public interface HeartbeatControl {
    
    public void startHeartbeat();
    
    public void cancelHearbeat();
    
}
