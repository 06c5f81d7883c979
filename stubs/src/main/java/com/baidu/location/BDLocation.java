// Stands in for the maker's location SDK (com.baidu.location): one location fix.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    /** A fix was found (network positioning). */
    public static final int TypeNetWorkLocation = 161;
    /** No fix could be made. */
    public static final int TypeCriteriaException = 62;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float radius;
    private String city;
    private String addrStr;
    private List<Poi> poiList = new ArrayList<>();

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }
}
