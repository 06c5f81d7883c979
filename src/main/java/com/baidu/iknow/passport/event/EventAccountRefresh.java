package com.baidu.iknow.passport.event;

import com.baidu.common.event.Event;

/**
  * 账户情况发生变化的回调.
 */
public interface EventAccountRefresh extends Event {
    // changeUser:账户信息变化
    // hasBlock:账户被封禁.
    public void onAccountRefresh(boolean changeUser, final boolean hasBlock);
}
