// Stands in for the maker's map SDK (com.baidu.mapapi): a change of the map camera.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    /** The status this update leads to from the current one. */
    MapStatus apply(MapStatus current) {
        if (status != null) {
            return status;
        }
        if (bounds == null) {
            return current;
        }
        // Only the target moves to the box's centre and the current zoom is kept here; the SDK's
        // bounds update also zooms so the whole box fits.
        return new MapStatus.Builder(current).target(bounds.getCenter()).build();
    }
}
