// Stands in for the maker's map SDK (com.baidu.mapapi): the places found around a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    String address;
    List<PoiInfo> poiList;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    /** The places near the point, nearest first; null when there are none. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
