/*
 * Copies the list that the service provider holds under "TAG_HOT_EXPERT" into
 * HotExpertListActivity.recommendExperts, leaving the field as it was when none is found. The
 * returned map is always empty.
 */
package com.baidu.consult.expert.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HotExpertListActivityExtraInjector implements ExtraInjector<HotExpertListActivity> {

    @Override
    public Map<String, Object> inject(HotExpertListActivity target, ServiceProvider finder) {
        Map<String, Object> result = new LinkedHashMap<>();
        java.util.ArrayList list = finder.getService(java.util.ArrayList.class, "TAG_HOT_EXPERT");
        if (list != null) {
            // Unchecked cast: the element type is assumed to be UserBrief and is not checked here.
            target.recommendExperts = (java.util.ArrayList<com.baidu.iknow.core.model.UserBrief>) list;
        }
        return result;
    }
}
