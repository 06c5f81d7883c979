/*
 * Shows the device position on a map and lists the names of nearby places from each location fix.
 * onCreate enables the my-location layer, registers this activity as the LocationClient listener
 * and starts the client. Each onReceiveLocation moves the position marker and rebuilds the name
 * list, and onDestroy undoes these steps.
 */
package com.baidu.consult.map.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.common.klog.LogDispatcher;
import com.baidu.consult.map.MapResourceIds;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;

import java.util.List;

public class KsMapLocateActivity extends FragmentActivity implements BDLocationListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private ListView poiListView;
    private ArrayAdapter<String> poiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MapResourceIds.layout.activity_map_locate);

        mapView = (MapView) findViewById(MapResourceIds.id.baidu_map_mv);
        baiduMap = mapView.getMap();

        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms, with GPS allowed and coordinates in bd09ll, Baidu's
        // latitude/longitude system.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();

        poiListView = (ListView) findViewById(MapResourceIds.id.poi_list);
        poiAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        poiListView.setAdapter(poiAdapter);

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogDispatcher.debug("Test", "Receive");
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();
        baiduMap.setMyLocationData(locationData);
        List<Poi> poiList = bdLocation.getPoiList();
        // The list is cleared on each fix, so it shows only the places from the latest one. A fix
        // with no place list leaves the list empty.
        poiAdapter.clear();
        if (poiList != null) {
            for (Poi poi : poiList) {
                // addAll takes varargs, so each call appends one name.
                poiAdapter.addAll(poi.getName());
            }
        }
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the client stopped before the map view is destroyed, and
        // super.onDestroy runs last.
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
    }

}
