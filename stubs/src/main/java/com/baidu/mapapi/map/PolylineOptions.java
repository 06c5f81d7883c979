// Stands in for the maker's map SDK (com.baidu.mapapi): makes a line over the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int width = 5;
    private int color = 0xAA0000FF;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay create() {
        return new Polyline(points, width, color);
    }
}
