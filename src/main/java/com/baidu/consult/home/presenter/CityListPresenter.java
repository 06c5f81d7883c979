/*
 * Fetches the city list from the server and passes it to the home fragment. When the request
 * fails, it parses a fixed list of five cities from inline JSON instead, so the fragment receives
 * a city list on success and on failure alike.
 */
package com.baidu.consult.home.presenter;

import com.baidu.common.helper.JsonHelper;
import com.baidu.consult.home.HomeFragment;
import com.baidu.iknow.core.api.CityListRequest;
import com.baidu.iknow.core.model.CityInfo;
import com.baidu.iknow.core.model.CityListV1Model;
import com.baidu.net.NetResult;

import java.util.List;

public class CityListPresenter {
    private HomeFragment fragment;

    public CityListPresenter(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public void loadCityList() {
        // The request completes asynchronously, and the callback chooses between the server's list
        // and the built-in fallback.
        new CityListRequest().sendWithCallback(new NetResult.Callback<CityListV1Model>() {
            @Override
            public void onComplete(NetResult<CityListV1Model> result) {
                if (result.isSuccess()) {
                    dispatchCityList(result.data.data.list);
                } else {
                    // Fallback for any unsuccessful result; each entry has the same fields as a
                    // CityInfo, so both branches hand the fragment the same type.
                    String json = "[{\"id\":\"1\",\"cityId\":1,\"cityName\":\"北京\",\"type\":\"CityInfo\"},"
                            + "{\"id\":\"2\",\"cityId\":2,\"cityName\":\"上海\",\"type\":\"CityInfo\"},"
                            + "{\"id\":\"3\",\"cityId\":3,\"cityName\":\"广州\",\"type\":\"CityInfo\"},"
                            + "{\"id\":\"4\",\"cityId\":4,\"cityName\":\"深圳\",\"type\":\"CityInfo\"},"
                            + "{\"id\":\"99999\",\"cityId\":99999,\"cityName\":\"全国通话\",\"type\":\"CityInfo\"}]";
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds CityInfo objects rather than untyped maps.
                    List<CityInfo> cityInfos = JsonHelper.fromJson(json, new com.google.gson.reflect.TypeToken<List<CityInfo>>() {
                    }.getType());
                    dispatchCityList(cityInfos);
                }
            }
        });
    }

    private void dispatchCityList(List<CityInfo> cityInfos) {
        // Delivery is skipped when the presenter was built without a fragment.
        if (fragment != null) {
            fragment.onCityInfoUpdate(cityInfos);
        }
    }
}
