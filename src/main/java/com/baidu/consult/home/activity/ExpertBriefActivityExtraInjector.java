/*
 * Reads the `UserDetail` stored under the key "user" and assigns it to
 * `ExpertBriefActivity.userDetail` when present. Otherwise the field is left untouched. The
 * returned map is always empty.
 */
package com.baidu.consult.home.activity;

import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExpertBriefActivityExtraInjector implements ExtraInjector<ExpertBriefActivity> {

    @Override
    public Map<String, Object> inject(ExpertBriefActivity target, ServiceProvider finder) {
        Map<String, Object> results = new LinkedHashMap<String, Object>();
        UserDetail userDetail = finder.getService(UserDetail.class, "user");
        // A missing service leaves the field at its previous value.
        if (userDetail != null) {
            target.userDetail = userDetail;
        }
        return results;
    }
}
