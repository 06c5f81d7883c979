/*
 * Declares one callback carrying a CityInfo, forwarded by both binding invokers.
 */
package com.baidu.iknow.core.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.CityInfo;

public interface EventLocationChange extends Event {

    void onLocationChange(CityInfo cityInfo);//location定位信息
}
