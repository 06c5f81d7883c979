/*
 * Copies the "questionId" service value into QuestionDetailActivity.questionId, leaving the field
 * unchanged when the value is null, and always returns an empty extras map.
 */
package com.baidu.consult.question.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuestionDetailActivityExtraInjector implements ExtraInjector<QuestionDetailActivity> {

    @Override
    public Map<String, Object> inject(QuestionDetailActivity target, ServiceProvider finder) {
        LinkedHashMap<String, Object> extras = new LinkedHashMap<String, Object>();

        String questionId = finder.getService(String.class, "questionId");
        if (questionId != null) {
            target.questionId = questionId;
        }

        return extras;
    }
}
