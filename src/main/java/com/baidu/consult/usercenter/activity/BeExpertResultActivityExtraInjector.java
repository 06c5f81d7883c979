/*
 * Copies the Integer "type" value from the ServiceProvider into BeExpertResultActivity.resultType
 * by unboxing it. When the value is absent the field keeps its current value, which is 0 unless
 * set earlier, and the returned map is always empty.
 */
package com.baidu.consult.usercenter.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class BeExpertResultActivityExtraInjector implements ExtraInjector<BeExpertResultActivity> {
    @Override
    public Map<String, Object> inject(BeExpertResultActivity target, ServiceProvider finder) {
        Map<String, Object> ret = new LinkedHashMap<String, Object>();
        Integer type = finder.getService(Integer.class, "type");
        if (type != null) {
            target.resultType = type;
        }
        return ret;
    }
}
