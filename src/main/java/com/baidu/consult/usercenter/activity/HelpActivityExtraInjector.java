/*
 * Copies the "isTopic" service into HelpActivity.isTopic when present and otherwise leaves it
 * false; the returned map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
* ExtraInjector for HelpActivity.
*/
public class HelpActivityExtraInjector implements ExtraInjector<HelpActivity> {
    @Override
    public Map<String, Object> inject(HelpActivity emitter, ServiceProvider provider) {
        Map<String, Object> injectedExtras = new LinkedHashMap<String, Object>();
        Boolean isTopicExtra = provider.getService(Boolean.class, "isTopic");
        if (isTopicExtra != null) {
            emitter.isTopic = isTopicExtra;
        }
        return injectedExtras;
    }
}
