/*
 * Copies launch extras from the ServiceProvider into TopicDetailActivity's package-private fields
 * under the keys topicId, expert_detail, topic_detail, is_expert_preview and is_need_share. A
 * value is written only when the provider returns non-null, so a missing key leaves the field at
 * its default, null or false.
 */
package com.baidu.consult.home.activity;

import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class TopicDetailActivityExtraInjector implements ExtraInjector<TopicDetailActivity> {

    @Override
    public Map<String, Object> inject(TopicDetailActivity obj, ServiceProvider provider) {
        // Nothing is ever put into this map, so inject returns an empty map.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        String topicId = provider.getService(String.class, "topicId");
        if (topicId != null) {
            obj.topicId = topicId;
        }
        UserDetail expertDetail = provider.getService(UserDetail.class, "expert_detail");
        if (expertDetail != null) {
            obj.expert = expertDetail;
        }
        NewTopicBrief topicDetail = provider.getService(NewTopicBrief.class, "topic_detail");
        if (topicDetail != null) {
            obj.topic = topicDetail;
        }
        // The Boolean is unboxed only after the null check; an absent flag leaves expertPreview
        // false.
        Boolean expertPreview = provider.getService(Boolean.class, "is_expert_preview");
        if (expertPreview != null) {
            obj.expertPreview = expertPreview;
        }
        Boolean needShare = provider.getService(Boolean.class, "is_need_share");
        if (needShare != null) {
            obj.needShare = needShare;
        }
        return map;
    }

}
