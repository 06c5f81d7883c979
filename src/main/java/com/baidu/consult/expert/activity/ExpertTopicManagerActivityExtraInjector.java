/*
 * Fills ExpertTopicManagerActivity from a ServiceProvider: the expert_topic service becomes topic,
 * and is_expert_apply sets isExpertApply. Each field is assigned only when its service is found,
 * so missing values leave a null topic (new-topic mode) and false.
 */
package com.baidu.consult.expert.activity;

import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExpertTopicManagerActivityExtraInjector implements ExtraInjector<ExpertTopicManagerActivity> {

    @Override
    public Map<String, Object> inject(ExpertTopicManagerActivity target, ServiceProvider finder) {
        Map<String, Object> params = new LinkedHashMap<>();
        Object service;
        Boolean serviceBoolean;

        service = finder.getService(NewTopicBrief.class, "expert_topic");
        if (service != null) {
            target.topic = (NewTopicBrief) service;
        }

        serviceBoolean = (Boolean)finder.getService(Boolean.class, "is_expert_apply");
        if (serviceBoolean != null) {
            target.isExpertApply = serviceBoolean;
        }

        // The returned map is always empty.
        return params;
    }

}
