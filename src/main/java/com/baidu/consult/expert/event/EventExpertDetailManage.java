package com.baidu.consult.expert.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

/**
 * Four expert detail callbacks. The bindings dispatch all four under this one interface class.
 */
public interface EventExpertDetailManage extends Event {
    //个人简介变化
    public void onExpertBriefChange(UserDetail expert);

    //话题变化
    public void onExpertTopicChange(NewTopicBrief topic);

    //话题orderable变化
    public void onExpertTopicOrderableChange(NewTopicBrief topic);

    //话题删除
    public void onExpertTopicDelete(NewTopicBrief topic);
}
