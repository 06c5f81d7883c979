/*
 * Holds up to two points set by setRoute, draws them as one polyline with addToMap, and fits the
 * camera to them with zoomToSpan. setRoute only stores the points, so addToMap must be called
 * after it to change what is shown. The overlay field tracks the single line this object has
 * drawn, which removeFromMap takes off.
 */
package com.baidu.consult.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A line from a start to an end point on the map, and a camera fit to it.
 */
public class RouteOverlay {

    private static final int ROUTE_COLOR = 0xAA3385FF;
    private static final int ROUTE_WIDTH = 10;

    private final BaiduMap baiduMap;
    private final List<LatLng> points = new ArrayList<>();
    private Overlay overlay;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setRoute(LatLng start, LatLng end) {
        points.clear();
        // A null end point is skipped, so a route with start null and end set holds one point:
        // addToMap then draws nothing, yet zoomToSpan still fits that point.
        if (start != null) {
            points.add(start);
        }
        if (end != null) {
            points.add(end);
        }
    }

    /** Draws the route, replacing the one this overlay drew before. Needs two points. */
    public void addToMap() {
        removeFromMap();
        if (points.size() >= 2) {
            overlay = baiduMap.addOverlay(new PolylineOptions().points(points)
                    .width(ROUTE_WIDTH).color(ROUTE_COLOR));
        }
    }

    public void removeFromMap() {
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }

    /** Moves the camera so that the whole route is in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
