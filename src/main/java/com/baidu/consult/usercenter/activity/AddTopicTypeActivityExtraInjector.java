/*
 * Fills an AddTopicTypeActivity's editType and topicService from the provider keys
 * "input_edit_type" and "input_topic_service" before the activity reads them. A null lookup leaves
 * that field as it was. The returned map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.core.model.TopicServiceInfo;
import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 构建UI需要的参数和内容
 */
public class AddTopicTypeActivityExtraInjector implements ExtraInjector<AddTopicTypeActivity> {
    @Override
    public Map<String, Object> inject(AddTopicTypeActivity target, ServiceProvider provider) {
        Map<String, Object> results = new LinkedHashMap<String, Object>();

        Integer editType = provider.getService(Integer.class, "input_edit_type");
        if (editType != null) {
            target.editType = editType;
        }
        
        TopicServiceInfo topicService = provider.getService(TopicServiceInfo.class, "input_topic_service");
        if (topicService != null) {
            target.topicService = topicService;
        }

        return results;
    }
}
