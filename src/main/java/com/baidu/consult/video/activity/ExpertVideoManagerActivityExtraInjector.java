/*
 * Copies the "videobrief" and "position" services from a ServiceProvider into the activity's
 * package-visible fields, leaving a field unchanged when its service is null, and returns an empty
 * map.
 */
package com.baidu.consult.video.activity;

import com.baidu.iknow.core.model.VideoBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExpertVideoManagerActivityExtraInjector
        implements ExtraInjector<ExpertVideoManagerActivity> {

    @Override
    public Map<String, Object> inject(ExpertVideoManagerActivity target, ServiceProvider finder) {
        Map<String, Object> extraMap = new LinkedHashMap<String, Object>();
        {
            // A non-null brief puts the activity into edit mode.
            final VideoBrief service = finder.getService(VideoBrief.class, "videobrief");
            if (service != null) {
                target.videoBrief = service;
            }
        }
        {
            // A null Integer is skipped, so the int field is never unboxed from null.
            final Integer service = finder.getService(Integer.class, "position");
            if (service != null) {
                target.position = service;
            }
        }
        return extraMap;
    }
}
