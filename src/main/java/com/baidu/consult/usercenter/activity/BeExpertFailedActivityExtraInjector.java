/*
 * Copies the "input_reason" string from the ServiceProvider into
 * BeExpertFailedActivity.inputReason and leaves the field alone when that value is absent; the
 * returned map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class BeExpertFailedActivityExtraInjector implements ExtraInjector<BeExpertFailedActivity> {
    @Override
    public Map<String, Object> inject(BeExpertFailedActivity target, ServiceProvider finder) {
        Map<String, Object> ret = new LinkedHashMap<String, Object>();
        String input_reason = finder.getService(String.class, "input_reason");
        if (input_reason != null) {
            target.inputReason = input_reason;
        }
        return ret;
    }
}
