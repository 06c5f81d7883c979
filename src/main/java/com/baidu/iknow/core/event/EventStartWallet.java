/*
 * Declares one no-argument callback, forwarded by name in both invokers.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;

public interface EventStartWallet extends Event {

    /**
     * 启动钱包
     */
    void onStartWallet();
}
