package com.baidu.consult.expert.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.NewTopicBrief;

/**
 * Topic edits. Price, content and title each get a separate callback method.
 */
public interface EventTopicModify extends Event {
    //话题价格变化
    public void onTopicPriceUpdate(NewTopicBrief topic);

    //话题描述变化
    public void onTopicContentUpdate(NewTopicBrief topic);

    //话题标题变化
    public void onTopicTitleUpdate(NewTopicBrief topic);
}
