/*
 * Copies the "expertId" value from the ServiceProvider into ExpertQuestionListActivity's
 * package-private field and always returns an empty map.
 */
package com.baidu.consult.question.activity;

import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExpertQuestionListActivityExtraInjector implements ExtraInjector<ExpertQuestionListActivity> {
    @Override
    public Map<String, Object> inject(ExpertQuestionListActivity target, ServiceProvider finder) {
        Map<String, Object> ret = new LinkedHashMap<String, Object>();

        String expertId = finder.getService(String.class, "expertId");
        // A missing value leaves the field's current value in place instead of overwriting it with
        // null.
        if (expertId != null) {
            target.expertId = expertId;
        }
        return ret;
    }

}
