/*
 * Wraps callback-based map SDK calls in RxJava 1 Observables: map camera changes, device location,
 * reverse geocoding of one coordinate, and a keyword search for points of interest in a city. Each
 * Observable creates or attaches to an SDK object, hangs a listener on it that forwards results to
 * the subscriber, and adds a MainThreadSubscription whose onUnsubscribe clears the listener, stops
 * the client or destroys the object. The map status stream keeps emitting until unsubscribed,
 * while the other three emit one value and then complete.
 */
package com.baidu.consult.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class MapObservables {
    /**
     * Emits a MapStatus for each onMapStatusChange callback, skipping the start and finish
     * callbacks, and never completes on its own. The listener is installed per subscription with a
     * setter, and cleanup sets it to null rather than removing one particular listener.
     */
    public static Observable<MapStatus> observeMapStatus(final BaiduMap map) {
        return Observable.create(new Observable.OnSubscribe<MapStatus>() {
            @Override
            public void call(Subscriber<? super MapStatus> subscriber) {
                map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus status) {

                    }

                    @Override
                    public void onMapStatusChange(MapStatus status) {
                        // Guards the window between unsubscribing and the listener being cleared,
                        // so no value reaches a subscriber that has already unsubscribed.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(status);
                        }
                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus status) {

                    }
                });
                // MainThreadSubscription runs onUnsubscribe on the Android main thread, so the
                // map's listener is changed on that thread even when unsubscribing happens
                // elsewhere.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        map.setOnMapStatusChangeListener(null);
                    }
                });
            }
        });
    }

    /**
     * The LocationClient is built, configured and started when this method is called, not when the
     * Observable is subscribed, and one client is shared by every subscription to the returned
     * Observable. Each subscription takes the first location delivered, emits it, and completes.
     */
    public static Observable<BDLocation> observeLocation(final Context context) {
        final LocationClient client = new LocationClient(context);
        // 定位
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true); // 打开gps
        locationOption.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms; only the first callback a subscription receives is used,
        // because it completes right after.
        locationOption.setScanSpan(1000);
        // Asks for address data to be filled into each BDLocation, not just coordinates.
        locationOption.setIsNeedAddress(true);
        client.setLocOption(locationOption);
        client.start();
        return Observable.create(new Observable.OnSubscribe<BDLocation>() {
            @Override
            public void call(Subscriber<? super BDLocation> subscriber) {
                final BDLocationListener listener = new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        // Completing here ends the stream after one location; with subscribe(),
                        // completion also unsubscribes, which runs the cleanup below.
                        subscriber.onNext(location);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onConnectHotSpotMessage(String s, int i) {

                    }
                };
                client.registerLocationListener(listener);
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        // Unregisters only this subscription's listener, but stop() halts the
                        // client that is shared by all subscriptions to this Observable.
                        client.unRegisterLocationListener(listener);
                        client.stop();
                    }
                });
            }
        });
    }

    /**
     * Creates a new GeoCoder for each subscription, emits the single reverse-geocode result for
     * the given coordinate, then completes; the forward-geocode callback is ignored.
     */
    public static Observable<ReverseGeoCodeResult> observeReverseGeoCode(final LatLng location) {
        return Observable.create(new Observable.OnSubscribe<ReverseGeoCodeResult>() {
            @Override
            public void call(Subscriber<? super ReverseGeoCodeResult> subscriber) {
                final GeoCoder coder = GeoCoder.newInstance();
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(location);
                coder.reverseGeoCode(option);
                coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    }
                });

                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        // Destroying the coder on unsubscribe releases it after completion as well
                        // as on early cancel.
                        coder.destroy();
                    }
                });
            }
        });
    }

    /**
     * Runs a keyword search limited to one city with a new PoiSearch per subscription, emitting
     * the first PoiResult and then completing; the detail and indoor callbacks are left empty.
     */
    public static Observable<PoiResult> searchPoi(final String city, final String keyword) {

        return Observable.create(new Observable.OnSubscribe<PoiResult>() {
            @Override
            public void call(Subscriber<? super PoiResult> subscriber) {
                final PoiSearch search = PoiSearch.newInstance();
                PoiCitySearchOption option = new PoiCitySearchOption();
                option.keyword(keyword).city(city);
                search.searchInCity(option);
                search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult result) {
                        // Skips delivery if the subscriber has gone, so a late SDK callback does
                        // not emit to it.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                    }

                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                    }
                });

                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        // Destroys the search object once the subscriber unsubscribes, which also
                        // happens after onCompleted when subscribed through subscribe().
                        search.destroy();
                    }
                });
            }
        });
    }
}
