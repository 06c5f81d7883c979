/*
 * Copies the "user" service into expertDetail and the "input_sync" service into inputSync on a new
 * ExpertBriefManagerActivity. A missing service leaves the field at its default, null or false,
 * and the returned map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
* ExtraInjector for ExpertBriefManagerActivity.
*/
public class ExpertBriefManagerActivityExtraInjector implements ExtraInjector<ExpertBriefManagerActivity> {
    @Override
    public Map<String, Object> inject(ExpertBriefManagerActivity emitter, ServiceProvider provider) {
        Map<String, Object> injectedExtras = new LinkedHashMap<String, Object>();
        UserDetail expertDetailExtra = provider.getService(UserDetail.class, "user");
        if (expertDetailExtra != null) {
            emitter.expertDetail = expertDetailExtra;
        }
        Boolean inputSyncExtra = provider.getService(Boolean.class, "input_sync");
        if (inputSyncExtra != null) {
            emitter.inputSync = inputSyncExtra;
        }
        return injectedExtras;
    }
}
