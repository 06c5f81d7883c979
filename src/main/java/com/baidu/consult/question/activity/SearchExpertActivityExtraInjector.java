/*
 * Copies the questionId and expertId values looked up from the ServiceProvider into
 * SearchExpertActivity's package-private fields, skipping null ones so the existing values stay,
 * and returns a map with no entries added.
 */
package com.baidu.consult.question.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchExpertActivityExtraInjector implements ExtraInjector<SearchExpertActivity> {

    @Override
    public Map<String, Object> inject(SearchExpertActivity target, ServiceProvider finder) {
        Map<String, Object> extraMap = new LinkedHashMap<>();

        String questionId = finder.getService(String.class, "questionId");
        if (questionId != null) {
            target.questionId = questionId;
        }
        String expertId = finder.getService(String.class, "expertId");
        if (expertId != null) {
            target.expertId = expertId;
        }
        return extraMap;
    }
}
