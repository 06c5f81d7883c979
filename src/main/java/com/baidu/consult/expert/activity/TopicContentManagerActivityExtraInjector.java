/*
 * Sets TopicContentManagerActivity.topic to the NewTopicBrief the service provider holds under
 * "expert_topic", leaving the field as it was when none is found. The returned map is always
 * empty.
 */
package com.baidu.consult.expert.activity;

import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class TopicContentManagerActivityExtraInjector implements ExtraInjector<TopicContentManagerActivity> {

    @Override
    public Map<String, Object> inject(TopicContentManagerActivity target, ServiceProvider finder) {
        Map<String, Object> result = new LinkedHashMap<>();
        NewTopicBrief brief = finder.getService(com.baidu.iknow.core.model.NewTopicBrief.class, "expert_topic");
        if (brief != null) {
            target.topic = (com.baidu.iknow.core.model.NewTopicBrief) brief;
        }
        return result;
    }
}
