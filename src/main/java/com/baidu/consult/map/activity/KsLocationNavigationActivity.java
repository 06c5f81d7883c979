/*
 * Shows a driving route from the device's position to a target passed in the intent, and offers a
 * hand-off to the Baidu Map app. createIntent packs the target coordinates, name and detail, and
 * onCreate reads them back. onResume subscribes to location updates; each position sets city and
 * currentLocation, then draws the route overlay and a clickable popup at the target. Clicking the
 * popup formats INVOKE_URI into an intent and starts it only when some activity can resolve it.
 */
package com.baidu.consult.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.baidu.consult.map.MapResourceIds;
import com.baidu.consult.map.MapObservables;
import com.baidu.consult.map.overlay.RouteOverlay;
import com.baidu.consult.map.view.NavigationTargetPopup;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.trello.rxlifecycle.components.RxActivity;

import java.net.URISyntaxException;

import rx.functions.Action1;

public class KsLocationNavigationActivity extends RxActivity {

    public static final String INPUT_TARGET_LOCATION = "target";
    public static final String INPUT_TARGET_DETAIL = "detail";
    public static final String INPUT_TARGET_ADDRESS = "address";

    /**
     * The three %s slots are filled in order with "lat,lng", the destination name and the city. A
     * target at 39.9, 116.4 becomes "latlng:39.9,116.4". The #Intent;...;end tail is Android's
     * intent URI syntax and carries the scheme and the package.
     */
    public static final String INVOKE_URI =
            "intent://map/direction?origin=我的位置"
                    + "&destination=latlng:%s|name:%s"
                    + "&mode=driving"
                    + "&region=%s"
                    + "&src=百度|问咖#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

    private MapView mapView;

    private LatLng currentLocation;

    private LatLng targetLocation;

    private String addressDetail;

    private String addressName;

    private BaiduMap baiduMap;

    private Context context;

    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MapResourceIds.layout.activity_location_navigation);

        targetLocation = getIntent().getParcelableExtra(INPUT_TARGET_LOCATION);
        addressDetail = getIntent().getStringExtra(INPUT_TARGET_DETAIL);
        addressName = getIntent().getStringExtra(INPUT_TARGET_ADDRESS);

        mapView = (MapView) findViewById(MapResourceIds.id.location_navigation_map);
        context = this;
        baiduMap = mapView.getMap();

        ImageButton backButton = (ImageButton) findViewById(MapResourceIds.id.map_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Needs currentLocation, targetLocation and city to be set already, which is why it is called
     * only from the location callback in onResume.
     */
    private void showNavigationWindow() {

        // 绘制出发地到地点的路线
        RouteOverlay routeOverlay = new RouteOverlay(baiduMap);
        routeOverlay.setRoute(currentLocation, targetLocation);
        routeOverlay.addToMap();

        // 构建定位终点弹出气泡
        NavigationTargetPopup popup = new NavigationTargetPopup(context);
        popup.setTarget(addressName, addressDetail);

        // 添加弹出气泡并设置点击监听
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popup),
                targetLocation,
                -47, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                try {
                    // With Intent.URI_INTENT_SCHEME, parseUri reads the intent: form and builds an
                    // Intent that uses the scheme and package listed in the URI.
                    Intent intent = Intent.parseUri(String.format(INVOKE_URI,
                            targetLocation.latitude + "," + targetLocation.longitude,
                            "终点", city), Intent.URI_INTENT_SCHEME);
                    // resolveActivity returns null when nothing can handle the intent, so a toast
                    // is shown rather than letting startActivity throw ActivityNotFoundException.
                    if (intent.resolveActivity(getPackageManager()) != null) {   // 已有百度地图客户端
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "未安装百度地图，请您到应用市场下载百度地图",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
        routeOverlay.zoomToSpan();
        baiduMap.showInfoWindow(infoWindow);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // This check stops a return to the screen from starting a new locating subscription once a
        // position is known. bindToLifecycle ends a subscription made in onResume at the matching
        // onPause.
        if (currentLocation == null) {
            // 定位当前地点
            MapObservables.observeLocation(context)
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<BDLocation>() {
                        @Override
                        public void call(BDLocation bdLocation) {
                            // City is stored before showNavigationWindow runs, so the popup click
                            // can put it into the region slot of INVOKE_URI.
                            city = bdLocation.getCity();
                            currentLocation = new LatLng(bdLocation.getLatitude(),
                                    bdLocation.getLongitude());
                            showNavigationWindow();
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mapView = null;
        baiduMap.setMyLocationEnabled(false);
    }

    /**
     * The keys match those read in onCreate: name goes under the address key and becomes
     * addressName, and detail goes under the detail key and becomes addressDetail.
     */
    public static Intent createIntent(Context context, LatLng targetLocation, String name,
            String detail) {
        Intent intent = new Intent(context, KsLocationNavigationActivity.class);
        intent.putExtra(KsLocationNavigationActivity.INPUT_TARGET_LOCATION, targetLocation);
        intent.putExtra(KsLocationNavigationActivity.INPUT_TARGET_ADDRESS, name);
        intent.putExtra(KsLocationNavigationActivity.INPUT_TARGET_DETAIL, detail);
        return intent;
    }
}
