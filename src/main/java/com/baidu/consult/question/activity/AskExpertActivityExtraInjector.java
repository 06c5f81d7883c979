package com.baidu.consult.question.activity;

import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills the package-private argument fields of AskExpertActivity by key.
 */
public class AskExpertActivityExtraInjector implements ExtraInjector<AskExpertActivity> {

    @Override
    public Map<String, Object> inject(AskExpertActivity target, ServiceProvider finder) {

        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        UserBrief temp0 = finder.getService(UserBrief.class, "expert");
        // Fields are overwritten only for non-null values, so content stays "" and from stays 0
        // when absent.
        if (temp0 != null) target.expert = temp0;
        String temp1 = finder.getService(String.class, "questionId");
        if (temp1 != null) target.questionId = temp1;
        String temp2 = finder.getService(String.class, "questionContent");
        if (temp2 != null) target.content = temp2;
        Integer temp3 = finder.getService(Integer.class, "from");
        // The null check above keeps this unboxing from throwing.
        if (temp3 != null) target.from = temp3;

        // Nothing is added to the map, so it is always empty.
        return map;
    }
}
