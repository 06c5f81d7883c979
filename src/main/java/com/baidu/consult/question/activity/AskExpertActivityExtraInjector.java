/*
 * Copies launch values from a ServiceProvider into the package-private fields of an
 * AskExpertActivity, using the keys expert, questionId, questionContent and from. A key that
 * yields null leaves its field at the default, so content stays empty and from stays zero. The
 * returned map gets no entries.
 */
package com.baidu.consult.question.activity;

import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class AskExpertActivityExtraInjector implements ExtraInjector<AskExpertActivity> {

    @Override
    public Map<String, Object> inject(AskExpertActivity target, ServiceProvider finder) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        UserBrief expert = finder.getService(UserBrief.class, "expert");
        if (expert != null) target.expert = expert;
        String questionId = finder.getService(String.class, "questionId");
        if (questionId != null) target.questionId = questionId;
        String content = finder.getService(String.class, "questionContent");
        if (content != null) target.content = content;
        Integer from = finder.getService(Integer.class, "from");
        if (from != null) target.from = from;

        return map;
    }
}
