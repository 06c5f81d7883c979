package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

import java.util.List;

/**
 * 专家申请缓存触发时的回调
 */
public interface EventExpertApplyCache extends Event {

    /**
     * 缓存触发
     *
     * @param user   专家信息
     * @param topics 问题列表
     * @param topic  话题列表
     * @return true表示处理了，false表示没有处理
     */
    boolean onCacheTrigger(UserDetail user, List<NewTopicBrief> topics, List<String> topic);
}
