/*
 * Runs the map screens against test settings for the location fix and the place list. setUp grants
 * both location permissions and enables the GPS provider. It also sets a fix at 39.9150, 116.4040
 * in 北京 东城区 and adds two places in 北京 and one in 上海. tearDown clears both settings. Each test
 * builds an activity, drains the main looper, and then reads list adapters, the activity result or
 * the map's overlays. Keyword steps sleep past the search delay before draining.
 */
package com.baidu.consult.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.consult.map.MapResourceIds;
import com.baidu.location.LocationSetting;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceSetting;
import com.baidu.mapapi.search.core.PoiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The map screens against the location and place settings: the picker lists the places near the
 * device and returns the one tapped, finds places by keyword in the device's city, and the
 * navigation screen draws the route to its target.
 */
@RunWith(RobolectricTestRunner.class)
public class KsLocationPickerActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS stays enabled in the denied-permission test too, so there only the permission
        // differs.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The two Beijing places lie about 0.1 km (王府井) and 0.6 km (故宫) from this fix, which sets
        // the nearby order.
        LocationSetting.set(39.9150, 116.4040, "北京", "东城区");
        PlaceSetting.add(new PoiInfo("王府井", "东城区王府井大街", "北京", new LatLng(39.9160, 116.4045)));
        PlaceSetting.add(new PoiInfo("故宫", "东城区景山前街", "北京", new LatLng(39.9163, 116.3972)));
        PlaceSetting.add(new PoiInfo("外滩", "黄浦区中山东一路", "上海", new LatLng(31.2400, 121.4900)));
    }

    @After
    public void tearDown() {
        // Both settings are set through static calls; clearing them here keeps one test's fix and
        // places from carrying into the next.
        LocationSetting.clear();
        PlaceSetting.clear();
    }

    /** The keyword box waits 200 ms for typing to stop, on a timer thread. */
    private static void afterDebounce() {
        try {
            // Sleeps twice the 200 ms delay so the timer has fired before the looper is drained; a
            // shorter wait could read the lists before the search ran.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than letting it check the lists too
            // early.
            throw new AssertionError(e);
        }
        idle();
    }

    private static void idle() {
        // Drained twice, since tasks run in the first pass may post more work, which the second
        // pass runs.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedNearbyPlaceIsReturnedToTheCaller() {
        ActivityController<KsLocationPickerActivity> controller =
                Robolectric.buildActivity(KsLocationPickerActivity.class).setup();
        KsLocationPickerActivity activity = controller.get();
        idle();

        ListView list = (ListView) activity.findViewById(MapResourceIds.id.location_picker_container)
                .findViewById(MapResourceIds.id.poi_list);
        // Both places in Beijing lie within a kilometre of the fix; the nearest comes first.
        assertEquals(2, list.getAdapter().getCount());
        // Sorted by distance, 王府井 at about 0.1 km precedes 故宫 at about 0.6 km.
        assertEquals("王府井", ((PoiInfo) list.getAdapter().getItem(0)).name);

        // Tapping position 1, 故宫, must finish the picker with RESULT_OK and that place in the
        // result intent under OUTPUT_SELECTED_LOCATION.
        shadowOf(list).performItemClick(1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PoiInfo picked = shadowOf(activity).getResultIntent()
                .getParcelableExtra(KsLocationPickerActivity.OUTPUT_SELECTED_LOCATION);
        assertEquals("故宫", picked.name);
        // The 1e-9 tolerance means the place's latitude must come back as set in setUp.
        assertEquals(39.9163, picked.location.latitude, 1e-9);
    }

    @Test
    public void keywordSearchShowsMatchesOfTheCityAndClearingReturnsToNearby() {
        KsLocationPickerActivity activity =
                Robolectric.buildActivity(KsLocationPickerActivity.class).setup().get();
        idle();
        View searchContainer = activity.findViewById(MapResourceIds.id.location_fragment_container);
        View nearbyContainer = activity.findViewById(MapResourceIds.id.location_picker_container);
        EditText keyword = (EditText) activity.findViewById(MapResourceIds.id.poi_key_word);

        // 东城区 appears in the addresses of both Beijing places, so two results are expected.
        keyword.setText("东城区");
        afterDebounce();

        assertEquals(View.VISIBLE, searchContainer.getVisibility());
        assertEquals(View.GONE, nearbyContainer.getVisibility());
        ListView results = (ListView) searchContainer.findViewById(MapResourceIds.id.poi_list);
        // The Shanghai place does not match: the search keeps to the device's city.
        assertEquals(2, results.getAdapter().getCount());

        // 外滩 exists only in 上海, so a search kept to the device's city finds nothing and the nearby
        // list shows again.
        keyword.setText("外滩");
        afterDebounce();
        // No place of that name in Beijing: the nearby list comes back.
        assertEquals(View.VISIBLE, nearbyContainer.getVisibility());

        // Clearing the text must hide the search results.
        keyword.setText("");
        afterDebounce();
        assertEquals(View.GONE, searchContainer.getVisibility());
    }

    @Test
    public void withoutPermissionNoLocationIsAsked() {
        // Denying after setUp granted them starts the picker without permission: it must list
        // nothing and request permission with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        KsLocationPickerActivity activity =
                Robolectric.buildActivity(KsLocationPickerActivity.class).setup().get();
        idle();

        ListView list = (ListView) activity.findViewById(MapResourceIds.id.location_picker_container)
                .findViewById(MapResourceIds.id.poi_list);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void navigationDrawsRouteFromTheDeviceToTheTarget() {
        // Same coordinates as 故宫 in setUp.
        LatLng target = new LatLng(39.9163, 116.3972);
        Intent intent = KsLocationNavigationActivity.createIntent(
                RuntimeEnvironment.getApplication(), target, "故宫", "东城区景山前街");
        KsLocationNavigationActivity activity =
                Robolectric.buildActivity(KsLocationNavigationActivity.class, intent).setup().get();
        idle();

        MapView mapView = (MapView) activity.findViewById(MapResourceIds.id.location_navigation_map);
        BaiduMap map = mapView.getMap();
        // The info window marks the target, and the first overlay is a polyline from the setUp fix
        // to the target.
        assertEquals(target, map.getInfoWindow().getPosition());
        Polyline route = (Polyline) map.getOverlays().get(0);
        assertEquals(new LatLng(39.9150, 116.4040), route.getPoints().get(0));
        assertEquals(target, route.getPoints().get(1));
    }

    @Test
    public void locateScreenListsThePlacesReportedWithTheFix() {
        // This call also reports place names with the fix; the locate screen lists them in order,
        // so index 1 is 故宫.
        LocationSetting.set(39.9150, 116.4040, "北京", "东城区", "王府井", "故宫");
        KsMapLocateActivity activity = Robolectric.buildActivity(KsMapLocateActivity.class).setup().get();
        idle();

        ListView list = (ListView) activity.findViewById(MapResourceIds.id.poi_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("故宫", list.getAdapter().getItem(1));
    }
}
