/*
 * Event callback delivering the TopicServiceInfo of a modified topic item type.
 */
package com.baidu.consult.usercenter.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.TopicServiceInfo;

public interface EventModifyTopicItemType extends Event {

    void onModifyTopicItemType(TopicServiceInfo info);
}
