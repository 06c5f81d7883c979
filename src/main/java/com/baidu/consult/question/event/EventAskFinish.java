package com.baidu.consult.question.event;

import com.baidu.common.event.Event;

/**
 * Event with no payload, sent when asking ends.
 */
public interface EventAskFinish extends Event {
    public void onAskFinish();
}
