/*
 * Declares one callback taking a UserDetail and a NewTopicBrief list, which both binding invokers
 * forward by name.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

import java.util.List;

public interface EventExpertView extends Event {

    /**
     * 专家详情被浏览
     */
    void onExpertView(UserDetail newExpert,List<NewTopicBrief> topics);
}
