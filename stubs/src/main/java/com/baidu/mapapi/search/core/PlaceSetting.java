// Stands in for the place data behind the maker's map search service (com.baidu.mapapi): the
// places that searches and reverse geocoding find are the ones a test or the user set here.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceSetting {
    /** Places within this distance (metres) of a point count as its neighbours. */
    public static final double NEARBY_METRES = 1000;

    private static final List<PoiInfo> places = new ArrayList<>();

    private PlaceSetting() {
    }

    public static synchronized void add(PoiInfo place) {
        places.add(place);
    }

    public static synchronized void clear() {
        places.clear();
    }

    /** Places in city (any city when blank) whose name or address holds keyword. */
    public static synchronized List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : places) {
            boolean inCity = city == null || city.isEmpty() || city.equals(p.city);
            boolean matches = (p.name != null && p.name.contains(keyword))
                    || (p.address != null && p.address.contains(keyword));
            if (inCity && matches) {
                found.add(p);
            }
        }
        return found;
    }

    /** Places near point, nearest first. */
    public static synchronized List<PoiInfo> near(final LatLng point) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : places) {
            if (p.location != null && p.location.distanceTo(point) <= NEARBY_METRES) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(a.location.distanceTo(point), b.location.distanceTo(point));
            }
        });
        return found;
    }
}
