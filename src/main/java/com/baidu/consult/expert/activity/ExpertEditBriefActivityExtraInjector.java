/*
 * Assigns the UserDetail found under the key user to ExpertEditBriefActivity.userDetail. When the
 * lookup returns null, the field is left unchanged; the returned map is always empty.
 */
package com.baidu.consult.expert.activity;

import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExpertEditBriefActivityExtraInjector implements ExtraInjector<ExpertEditBriefActivity> {
    public ExpertEditBriefActivityExtraInjector() {
    }

    @Override
    public Map<String, Object> inject(ExpertEditBriefActivity target, ServiceProvider finder) {
        Map<String, Object> map = new LinkedHashMap<>();
        UserDetail detail;
        if ((detail = finder.getService(UserDetail.class, "user")) != null) {
            target.userDetail = detail;
        }
        return map;
    }


}
