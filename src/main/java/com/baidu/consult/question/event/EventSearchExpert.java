package com.baidu.consult.question.event;

import com.baidu.common.event.Event;

/**
 * Event with no payload, fired when an expert is chosen from search.
 */
public interface EventSearchExpert extends Event {
    public void onSearchExpertSelected();

}
