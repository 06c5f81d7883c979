/*
 * Copies the optional "roomId" string and "roomDetail" object from the service provider into an
 * ExpertLiveActivity's fields. A lookup that returns null is skipped, so that field keeps whatever
 * value it already had.
 */
package com.baidu.consult.video.activity;

import com.baidu.iknow.core.model.LiveRoomDetail;
import com.baidu.iknow.yap.core.ServiceProvider;
import com.baidu.iknow.yap.core.ExtraInjector;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExpertLiveActivityExtraInjector implements ExtraInjector<ExpertLiveActivity> {
    @Override
    public Map<String, Object> inject(ExpertLiveActivity target, ServiceProvider finder) {
        // Nothing is ever put into this map, so the caller always gets an empty map back.
        Map<String, Object> luggages = new LinkedHashMap<String, Object>();
        String targetValue = finder.getService(String.class, "roomId");
        if (targetValue != null) {
            target.liveRoomId = targetValue;
        }
        LiveRoomDetail dataValue =
                finder.getService(LiveRoomDetail.class, "roomDetail");
        if (dataValue != null) {
            target.roomDetail = dataValue;
        }
        return luggages;
    }

}
