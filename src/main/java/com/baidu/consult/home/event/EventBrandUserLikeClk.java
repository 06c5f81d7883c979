/*
 * Event raised with a GatherTopicIntegrate when a like click on an expert happens.
 */
package com.baidu.consult.home.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.GatherTopicIntegrate;

public interface EventBrandUserLikeClk extends Event {
    void onExpertLikeClk(GatherTopicIntegrate gatherTopic);
}
