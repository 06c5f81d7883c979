/*
 * Copies values looked up by key from the service provider into the activity's package-private
 * fields. A null lookup leaves the field as it was, so `fromPage` keeps 101 unless supplied. The
 * returned map is always empty.
 */
package com.baidu.consult.user.activity;

import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpertDetailActivityExtraInjector implements ExtraInjector<ExpertDetailActivity> {

    @Override
    public Map<String, Object> inject(ExpertDetailActivity host, ServiceProvider serviceProvider) {

        LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();

        String expertId = serviceProvider.getService(String.class, "expertId");
        if (expertId != null) {
            host.expertId = expertId;
        }

        UserDetail expert = serviceProvider.getService(UserDetail.class, "expert_detail");
        if (expert != null) {
            host.expert = expert;
        }

        // The raw list is assigned unchecked; its elements are read as `NewTopicBrief`.
        List topics = serviceProvider.getService(List.class, "topic_list");
        if (topics != null) {
            host.topics = topics;
        }

        Boolean needShare = serviceProvider.getService(Boolean.class, "need_share");
        if (needShare != null) {
            host.needShare = needShare;
        }

        Integer fromPage = serviceProvider.getService(Integer.class, "fromPage");
        if (fromPage != null) {
            host.fromPage = fromPage;
        }
        return result;
    }
}
