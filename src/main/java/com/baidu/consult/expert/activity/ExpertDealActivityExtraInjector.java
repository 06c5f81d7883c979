/*
 * Copies deal_type, qa_msg_count and topic_msg_count from the ServiceProvider into the matching
 * ExpertDealActivity fields, unboxing each Integer.
 */
package com.baidu.consult.expert.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExpertDealActivityExtraInjector implements ExtraInjector<ExpertDealActivity> {
    public ExpertDealActivityExtraInjector() {
    }

    @Override
    public Map<String, Object> inject(ExpertDealActivity target, ServiceProvider finder) {
        Map<String, Object> map = new LinkedHashMap<>();
        Integer dealType;
        // A lookup that returns null is skipped, which leaves that field at its current value; the
        // returned map is always empty.
        if ((dealType = finder.getService(Integer.class, "deal_type")) != null) {
            target.dealType = dealType;
        }
        Integer qaMsgCount;
        if ((qaMsgCount = finder.getService(Integer.class, "qa_msg_count")) != null) {
            target.qaMsgCount = qaMsgCount;
        }
        Integer topicMsgCount;
        if ((topicMsgCount = finder.getService(Integer.class, "topic_msg_count")) != null) {
            target.topicMsgCount = topicMsgCount;
        }
        return map;
    }


}
