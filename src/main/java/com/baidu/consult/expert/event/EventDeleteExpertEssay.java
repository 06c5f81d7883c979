package com.baidu.consult.expert.event;

import com.baidu.common.event.Event;

/**
 * Essay deletion event, forwarded with its id and position in that order.
 */
public interface EventDeleteExpertEssay extends Event {
    public void deleteEssay(String artcleId, int position);
}
