/*
 * Copies three values from the ServiceProvider onto an ExpertApplyActivity: the UserDetail under
 * expert_detail, the List under topic_list, and the Boolean under is_from_apply_result, which is
 * stored in fromCache.
 */
package com.baidu.consult.expert.activity;

import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExpertApplyActivityExtraInjector implements ExtraInjector<ExpertApplyActivity> {
    public ExpertApplyActivityExtraInjector() {
    }

    @Override
    public Map<String, Object> inject(ExpertApplyActivity target, ServiceProvider finder) {
        Map<String, Object> map = new LinkedHashMap<>();
        UserDetail detail;
        // When a lookup returns null, the assignment is skipped and the target field keeps the
        // value it already had; the returned map stays empty.
        if ((detail = finder.getService(UserDetail.class, "expert_detail")) != null) {
            target.userDetail = detail;
        }
        List topicList;
        if ((topicList = finder.getService(List.class, "topic_list")) != null) {
            target.topicBriefs = topicList;
        }
        Boolean fromApplyResult;
        if ((fromApplyResult = finder.getService(Boolean.class, "is_from_apply_result")) != null) {
            target.fromCache = fromApplyResult.booleanValue();
        }
        return map;
    }


}
