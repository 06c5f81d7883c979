/*
 * A concrete stat item that passes its action, name and extra parameters unchanged to
 * KBaseStatItem.
 */
package com.baidu.common.klog;

public class DefaultStatItem extends KBaseStatItem {
    public DefaultStatItem(@ActionType String actionName, String btn, String... params) {
        super(actionName, btn, params);
    }
}
