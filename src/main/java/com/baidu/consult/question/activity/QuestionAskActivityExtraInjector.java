/*
 * Copies the optional content extra into QuestionAskActivity.content, which onCreate uses to
 * prefill the editor; when absent the field stays null. The returned map is always empty.
 */
package com.baidu.consult.question.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuestionAskActivityExtraInjector implements ExtraInjector<QuestionAskActivity> {

    @Override
    public Map<String, Object> inject(QuestionAskActivity caller, ServiceProvider finder) {
        LinkedHashMap<String, Object> resultMap = new LinkedHashMap<String, Object>();
        String content = finder.getService(String.class, "content");
        if (content != null) {
            caller.content = content;
        }

        return resultMap;
    }
}
