/*
 * Copies intent values into QuestionListManagerActivity's fields by key: "title", "question_list",
 * "type" and "order_id", each looked up from the ServiceProvider with its expected type. A field
 * is assigned only when the lookup returns non-null. Absent keys therefore leave the activity's
 * defaults, such as type 1 and an empty list, in place.
 */
package com.baidu.iknow.core.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionListManagerActivityExtraInjector implements ExtraInjector<QuestionListManagerActivity> {
    @Override
    public Map<String, Object> inject(QuestionListManagerActivity param, ServiceProvider finder) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        String paramKey = "title";

        Object varTitle = finder.getService(String.class, paramKey);
        if (varTitle != null) {
            param.title = (String) varTitle;
        }
        paramKey = "question_list";

        Object varQuestion_list = finder.getService(List.class, paramKey);
        if (varQuestion_list != null) {
            param.questionList = (List<com.baidu.iknow.core.model.QuestionItem>) varQuestion_list;
        }
        paramKey = "type";

        Object varType = finder.getService(Integer.class, paramKey);
        if (varType != null) {
            param.type = (Integer) varType;
        }
        paramKey = "order_id";

        Object varOrder_id = finder.getService(String.class, paramKey);
        if (varOrder_id != null) {
            param.orderId = (String) varOrder_id;
        }
        // Nothing is ever put into the returned map, so it is always empty.
        return result;
    }
}
