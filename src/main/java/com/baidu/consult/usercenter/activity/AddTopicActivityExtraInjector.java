/*
 * Copies launch inputs into an AddTopicActivity: the TopicBrief under key "input_topic" goes to
 * topicBrief, and the Boolean under "input_syncserver" goes to needsNetwork. Each field is written
 * only when the provider returns non-null, so a missing input leaves the target's current value.
 * The returned map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.core.model.TopicBrief;
import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 构建UI需要的参数和内容
 */
public class AddTopicActivityExtraInjector implements ExtraInjector<AddTopicActivity> {
    @Override
    public Map<String, Object> inject(AddTopicActivity target, ServiceProvider provider) {
        Map<String, Object> results = new LinkedHashMap<String, Object>();

        TopicBrief topicBrief = provider.getService(TopicBrief.class, "input_topic");
        if (topicBrief != null) {
            target.topicBrief = topicBrief;
        }

        Boolean syncServer = provider.getService(Boolean.class, "input_syncserver");
        if (syncServer != null) {
            target.needsNetwork = syncServer;
        }

        return results;
    }
}
