// Stands in for the maker's location SDK (com.baidu.location): receives location fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Tells of the hotspot the device is connected to; the stand-in has none to report. */
    default void onConnectHotSpotMessage(String s, int i) {
    }
}
