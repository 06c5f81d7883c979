/*
 * Keeps the most recent location fix in an eagerly created single instance. startLocation
 * subscribes to MapObservables.observeLocation, and each value it emits overwrites the stored one.
 * getLocation returns that latest value, or null before the first emission.
 */
package com.baidu.consult.core.location;

import android.content.Context;

import com.baidu.consult.map.MapObservables;
import com.baidu.location.BDLocation;

import rx.functions.Action1;

public class LocationManager2 {

    private static LocationManager2 instance = new LocationManager2();

    /**
     * 百度定位
     */
    private BDLocation location;

    private LocationManager2() {
    }

    public static LocationManager2 getInstance() {
        return instance;
    }

    /**
     * The subscription is not kept. Each call adds another subscriber, and all of them write the
     * same field.
     */
    public void startLocation(Context context) {
        MapObservables.observeLocation(context)
                .subscribe(new Action1<BDLocation>() {
                    @Override
                    public void call(BDLocation location) {
                        LocationManager2.this.location = location;
                    }
                });
    }

    public BDLocation getLocation() {
        return location;
    }
}
