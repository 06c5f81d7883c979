/*
 * Copies launch parameters into ExpertDetailActivity's package-private fields by key: expertId,
 * expert_detail, topic_list and need_share. Each field is written only when its value is found and
 * non-null, so a missing key leaves the field's existing value unchanged. The returned map is
 * created empty.
 */
package com.baidu.consult.home.activity;

import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.Finder;
import com.baidu.iknow.yap.core.Injector;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpertDetailActivityExtraInjector implements Injector<ExpertDetailActivity> {

    @Override
    public Map<String, Object> inject(ExpertDetailActivity t, Finder params) {
        final Map<String, Object> cache = new LinkedHashMap<>();
        String teacherId = (String) params.find(String.class, "expertId");
        if (teacherId != null) {
            t.expertId = teacherId;
        }
        UserDetail expertDetail = (UserDetail) params.find(UserDetail.class, "expert_detail");
        if (expertDetail != null) {
            t.expertDetail = expertDetail;
        }
        List topicList = (List) params.find(List.class, "topic_list");
        if (topicList != null) {
            t.topicList = topicList;
        }
        Boolean needShare = (Boolean) params.find(Boolean.class, "need_share");
        if (needShare != null) {
            t.needShare = needShare;
        }
        // Nothing is put into cache, so every call returns an empty map.
        return cache;
    }

}
