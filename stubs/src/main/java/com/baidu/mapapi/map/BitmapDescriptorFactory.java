// Stands in for the maker's map SDK (com.baidu.mapapi): makes images for the map.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromView(View view) {
        // Keeps the live view, unlike the library, which copies it into a bitmap.
        return new BitmapDescriptor(view);
    }
}
