package com.baidu.consult.common.event;

import com.baidu.common.event.Event;

/**
 * The binding classes pass tabPos first, as whichTab. Dispatch relies on argument order, not
 * names.
 */
public interface EventTopicMsgRead extends Event {

    /**
     * 主题类型消息已读
     * @param msgType 已读的消息类型
     * @param readCount 已读的消息数目
     */
    public void onTopicMsgRead(int tabPos, int msgType, int readCount);
}
