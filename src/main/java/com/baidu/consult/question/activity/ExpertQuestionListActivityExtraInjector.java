package com.baidu.consult.question.activity;

import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExpertQuestionListActivityExtraInjector implements ExtraInjector<ExpertQuestionListActivity> {
    @Override
    public Map<String, Object> inject(ExpertQuestionListActivity obj, ServiceProvider sp) {
        Map<String, Object> ret = new LinkedHashMap<String, Object>();

        // The field is written only when the provider has an expertId; otherwise it keeps its
        // current value.
        String param0 = sp.getService(String.class, "expertId");
        if (param0 != null) {
            obj.expertId = param0;
        }
        // Always returns an empty map.
        return ret;
    }

}
