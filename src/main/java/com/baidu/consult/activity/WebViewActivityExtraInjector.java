/*
 * Copies the "input_url" service value from the ServiceProvider into the WebViewActivity's url
 * field. The returned map is always empty, because nothing is ever added to it.
 */
package com.baidu.consult.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewActivityExtraInjector implements ExtraInjector<WebViewActivity> {
    @Override
    public Map<String, Object> inject(WebViewActivity target, ServiceProvider finder) {
        Map<String, Object> extras = new LinkedHashMap<String, Object>();
        String input_url = finder.getService(String.class, "input_url");
        // When there is no value, the activity keeps whatever url it already holds.
        if (input_url != null) {
            target.url = input_url;
        }
        return extras;
    }
}
