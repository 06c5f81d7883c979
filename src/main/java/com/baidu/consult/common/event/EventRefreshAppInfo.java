/*
 * Declares the one callback through which listeners receive refreshed AppInfoV1Data as an event.
 */
package com.baidu.consult.common.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.AppInfoV1Data;

public interface EventRefreshAppInfo extends Event {

    /**
     * 刷新应用信息
     * @param appInfo 应用信息
     */
    public void refreshAppInfo(AppInfoV1Data appInfo);
}
