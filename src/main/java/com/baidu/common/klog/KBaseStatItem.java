/*
 * A base stat item that stores the action under act, the name under name, then any extra
 * parameters. ActionType limits the action argument to the eight listed strings through Android's
 * StringDef lint check; it has source retention, so it has no effect at run time.
 */
package com.baidu.common.klog;

import android.support.annotation.StringDef;

import com.baidu.common.klog.core.KLogItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KBaseStatItem extends KLogItem {
    @StringDef({"clk", "start", "shutdown", "state", "view", "timing", "debug", "upgrade"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
    }

    public KBaseStatItem(@ActionType String actionName, String btn, String... params) {
        put("act", actionName);
        put("name", btn);
        putAll(params);
    }
}
