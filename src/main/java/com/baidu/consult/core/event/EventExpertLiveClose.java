/*
 * An Event callback that receives one room id string; both binding classes forward it.
 */
package com.baidu.consult.core.event;

import com.baidu.common.event.Event;

/**
 * 络课关闭时触发的通知
 */
public interface EventExpertLiveClose extends Event{
    void onCloseExpertLive(String roomId);
}
