/*
 * Lets the user pick a place and returns it as a PoiInfo result. Once the location service and
 * permission are confirmed, startLocating centres the map on the device, records the city and
 * fills the nearby-place list by reverse geocoding. It also refills that list whenever the map
 * stops moving. Typing a keyword searches places in that city and swaps the list area for
 * PoiSearchFragment's results; an empty keyword or a null result brings the nearby list back.
 * Tapping a nearby place calls onLocationSelected, which sets RESULT_OK with the place under
 * "location" and finishes.
 */
package com.baidu.consult.map.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.consult.map.MapResourceIds;
import com.baidu.consult.map.MapObservables;
import com.baidu.consult.map.poi.PoiListAdapter;
import com.baidu.consult.map.poi.PoiSearchFragment;
import com.baidu.consult.map.util.LocationPermissions;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.trello.rxlifecycle.components.RxActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class KsLocationPickerActivity extends RxActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Result key under which onLocationSelected stores the chosen PoiInfo for the caller.
     */
    public static final String OUTPUT_SELECTED_LOCATION = "location";

    private Context context;
    private MapView mapView;
    private ListView poiListView;
    private PoiListAdapter searchAdapter;
    private PoiSearchFragment locationFragment;
    private FragmentManager fragmentManager;
    private FrameLayout searchContainer;
    private LinearLayout locationContainer;
    private View backButton;
    private BaiduMap baiduMap;
    /**
     * Set only by onLocationReceive. Keyword searches are dropped while it is empty, because each
     * search is scoped to this city.
     */
    private String city;

    private EditText keywordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MapResourceIds.layout.activity_location_picker);

        context = this;
        keywordInput = (EditText) findViewById(MapResourceIds.id.poi_key_word);

        backButton = findViewById(MapResourceIds.id.map_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragmentManager = getFragmentManager();

        searchContainer = (FrameLayout) this.findViewById(MapResourceIds.id.location_fragment_container);
        locationContainer =
                (LinearLayout) this.findViewById(MapResourceIds.id.location_picker_container);

        locationFragment = new PoiSearchFragment();

        // Text changes are debounced by 200 ms, so typing "cof" and then "coffee" within that
        // window issues a single search for "coffee".
        RxTextView.textChangeEvents(keywordInput)
                .debounce(200, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .filter(new Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent textChangeEvent) {
                        // The event's text is not looked at here; the filter only drops events
                        // until the first location fix has supplied a city.
                        return !TextUtils.isEmpty(city);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<TextViewTextChangeEvent, Observable<PoiResult>>() {
                    @Override
                    public Observable<PoiResult> call(TextViewTextChangeEvent textChangeEvent) {
                        String keyword = textChangeEvent.text().toString();
                        // An empty keyword skips the search and emits null, which the subscriber
                        // turns into showing the nearby list again.
                        return TextUtils.isEmpty(keyword) ? Observable.just((PoiResult) null)
                                : MapObservables.searchPoi(city, keyword);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PoiResult>() {
                    @Override
                    public void call(PoiResult poiResult) {
                        // The input is checked again when the result arrives. A result that lands
                        // after the user has cleared the field therefore still falls back to the
                        // nearby list.
                        if (poiResult != null
                                && !TextUtils.isEmpty(keywordInput.getText())) {
                            // A null getAllPoi is treated the same as an empty keyword and shows
                            // the nearby list.
                            if (poiResult.getAllPoi() == null) {
                                attachLocationFragment();
                            } else {
                                attachSearchFragment(poiResult.getAllPoi());
                            }
                        } else {
                            attachLocationFragment();
                        }
                    }
                });

        mapView = (MapView) findViewById(MapResourceIds.id.baidu_map);
        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);

        poiListView = (ListView) findViewById(MapResourceIds.id.poi_list);
        searchAdapter = new PoiListAdapter(this);
        poiListView.setOnItemClickListener(this);
        poiListView.setAdapter(searchAdapter);

        // Enables the my-location layer that startLocating later feeds with MyLocationData.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null, 0, 0));

        // 权限检查
        if (LocationPermissions.isLocationServiceEnabled(this) && LocationPermissions.hasLocationPermission(this)) {
            startLocating();
        } else if (!LocationPermissions.isLocationServiceEnabled(this)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("请在设置中开启\"定位服务\"允许问咖获取您的位置，否则您将不能使用相应功能");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = LocationPermissions.createLocationSettingsIntent(context);
                    startActivity(intent);
                    // The picker closes after launching settings, so it has to be opened again
                    // once the service is on.
                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            // 请求权限
            LocationPermissions.requestLocationPermission(this);
        }

        // The search fragment is added into the search container once, then attachLocationFragment
        // hides that container so the nearby list shows first. commitAllowingStateLoss does not
        // throw if the activity's state has already been saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(MapResourceIds.id.location_fragment_container, locationFragment);
        transaction.commitAllowingStateLoss();
        attachLocationFragment();
    }

    /**
     * Called only after the service and permission checks pass. Both of its subscriptions end with
     * the activity lifecycle through bindToLifecycle.
     */
    private void startLocating() {
        // 开始定位
        MapObservables.observeMapStatus(baiduMap)
                .compose(bindToLifecycle())
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<MapStatus, Observable<ReverseGeoCodeResult>>() {
                    @Override
                    public Observable<ReverseGeoCodeResult> call(MapStatus mapStatus) {
                        return MapObservables.observeReverseGeoCode(mapStatus.target);
                    }
                })
                .subscribe(new Action1<ReverseGeoCodeResult>() {
                    @Override
                    public void call(ReverseGeoCodeResult reverseGeoCodeResult) {
                        // A null place list leaves the current list as it is, without clearing it.
                        if (reverseGeoCodeResult.getPoiList() != null) {
                            searchAdapter.clearItems();
                            searchAdapter.addItems(reverseGeoCodeResult.getPoiList());
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                });

        // 定位地点
        MapObservables.observeLocation(this)
                .compose(bindToLifecycle())
                .subscribe(new Action1<BDLocation>() {
                    @Override
                    public void call(BDLocation bdLocation) {
                        // onLocationReceive runs first, so city is set before any keyword search
                        // can pass the filter in onCreate.
                        onLocationReceive(bdLocation);
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(bdLocation.getRadius())
                                .direction(100)
                                .latitude(bdLocation.getLatitude())
                                .longitude(bdLocation.getLongitude())
                                .build();
                        baiduMap.setMyLocationData(locData);
                        LatLng ll = new LatLng(bdLocation.getLatitude(),
                                bdLocation.getLongitude());
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(ll).zoom(18.0f);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                                .build()));

                        // The fix position is also reverse geocoded directly, so the nearby list
                        // is filled without depending on the map-status stream.
                        MapObservables.observeReverseGeoCode(new LatLng(bdLocation.getLatitude(),
                                bdLocation.getLongitude()))
                                .subscribe(new Action1<ReverseGeoCodeResult>() {
                                    @Override
                                    public void call(ReverseGeoCodeResult reverseGeoCodeResult) {
                                        if (reverseGeoCodeResult.getPoiList() != null) {
                                            searchAdapter.clearItems();
                                            searchAdapter.addItems(reverseGeoCodeResult.getPoiList());
                                            searchAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (LocationPermissions.hasLocationPermission(this)) {
            startLocating();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("权限申请");
            builder.setMessage("请到设置-应用-问咖-权限中开启相关权限,以正常使用问咖功能");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This is the action value of Settings.ACTION_APPLICATION_SETTINGS, the system
                    // list of installed applications.
                    Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Shows the search container with the given places and hides the nearby list. These two
     * methods always toggle both containers together, so exactly one of them is visible.
     */
    public void attachSearchFragment(List<PoiInfo> poiList) {
        searchContainer.setVisibility(View.VISIBLE);
        locationContainer.setVisibility(View.GONE);
        locationFragment.showPoiList(poiList);
    }

    public void attachLocationFragment() {
        searchContainer.setVisibility(View.GONE);
        locationContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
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
    }

    /**
     * Only stores the city; the keyword filter and MapObservables.searchPoi both depend on it.
     */
    public void onLocationReceive(BDLocation bdLocation) {
        city = bdLocation.getCity();
    }

    /**
     * The place is passed as a Parcelable extra, and RESULT_OK is set before finish so that the
     * caller receives it.
     */
    public void onLocationSelected(PoiInfo poi) {
        Intent intent = new Intent();
        intent.putExtra(OUTPUT_SELECTED_LOCATION, poi);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to PoiInfo, the type the adapter is filled with from reverse-geocode
        // results.
        onLocationSelected((PoiInfo) parent.getItemAtPosition(position));
    }

}
