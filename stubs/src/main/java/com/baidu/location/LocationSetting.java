// Stands in for the device's position behind the maker's location SDK (com.baidu.location): the
// place the device is at comes from this setting (set by a test or the user through the system
// properties consult.location.latitude, .longitude, .city, .address and .pois, the POI names
// separated by '|'), never from a built-in city. Unset, every fix fails (TypeCriteriaException).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSetting {
    private static boolean set;
    private static double latitude;
    private static double longitude;
    private static String city;
    private static String address;
    private static final List<String> poiNames = new ArrayList<>();

    static {
        String lat = System.getProperty("consult.location.latitude");
        String lng = System.getProperty("consult.location.longitude");
        if (lat != null && lng != null) {
            try {
                String pois = System.getProperty("consult.location.pois", "");
                set(Double.parseDouble(lat), Double.parseDouble(lng),
                        System.getProperty("consult.location.city"),
                        System.getProperty("consult.location.address"),
                        pois.isEmpty() ? new String[0] : pois.split("\\|"));
            } catch (NumberFormatException e) {
                clear();
            }
        }
    }

    private LocationSetting() {
    }

    public static synchronized void set(double lat, double lng, String cityName, String addr,
            String... pois) {
        set = true;
        latitude = lat;
        longitude = lng;
        city = cityName;
        address = addr;
        poiNames.clear();
        for (String p : pois) {
            poiNames.add(p);
        }
    }

    public static synchronized void clear() {
        set = false;
        city = null;
        address = null;
        poiNames.clear();
    }

    /** A new fix from the setting, with address fields only when asked for. */
    static synchronized BDLocation fix(boolean withAddress) {
        BDLocation location = new BDLocation();
        if (!set) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setRadius(30f);
        List<Poi> pois = new ArrayList<>();
        for (int i = 0; i < poiNames.size(); i++) {
            pois.add(new Poi(String.valueOf(i), poiNames.get(i), 1.0 - i * 0.1));
        }
        location.setPoiList(pois);
        if (withAddress) {
            location.setCity(city);
            location.setAddrStr(address);
        }
        return location;
    }
}
