/*
 * Fills HelpSectionActivity.title, subtitle and subcontent from the services "input_title",
 * "input_subtitle" and "input_subcontent". A missing service leaves its field null, each lookup is
 * independent of the others, and the returned map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
* ExtraInjector for HelpSectionActivity.
*/
public class HelpSectionActivityExtraInjector implements ExtraInjector<HelpSectionActivity> {
    @Override
    public Map<String, Object> inject(HelpSectionActivity emitter, ServiceProvider provider) {
        Map<String, Object> injectedExtras = new LinkedHashMap<String, Object>();
        // The service keys carry an "input_" prefix that the field names do not.
        String titleExtra = provider.getService(String.class, "input_title");
        if (titleExtra != null) {
            emitter.title = titleExtra;
        }
        String subtitleExtra = provider.getService(String.class, "input_subtitle");
        if (subtitleExtra != null) {
            emitter.subtitle = subtitleExtra;
        }
        String subcontentExtra = provider.getService(String.class, "input_subcontent");
        if (subcontentExtra != null) {
            emitter.subcontent = subcontentExtra;
        }
        return injectedExtras;
    }
}
