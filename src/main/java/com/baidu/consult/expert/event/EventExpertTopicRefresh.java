package com.baidu.consult.expert.event;

import com.baidu.common.event.Event;

/**
 * Topic count refresh event. The bindings forward the count as the only argument.
 */
public interface EventExpertTopicRefresh extends Event {
    //刷新话题数目
    public void expertTopicCount(int topCnt);
}
