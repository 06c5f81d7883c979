/*
 * Fetches the user's favorites page by page for MyCollectionsActivity. loadPage sends a
 * FavorListRequest with the current base cursor and page size. On success, fillFavors turns the
 * returned favorites into FavorItems and hands them to the activity, and then the response's
 * hasMore and base become the cursor for the next call. Failures, and calls made without a network
 * connection, are reported to the activity instead.
 */
package com.baidu.consult.usercenter.presenter;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.usercenter.activity.MyCollectionsActivity;
import com.baidu.consult.usercenter.item2.FavorItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.FavorListRequest;
import com.baidu.iknow.core.model.FavorInfoV2;
import com.baidu.iknow.core.model.FavorListV2Data;
import com.baidu.iknow.core.model.FavorListV2Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;

import java.util.ArrayList;

public class CollectionsPresenter {

    private MyCollectionsActivity activity;
    private ArrayList<Item> dataList = new ArrayList<>();
    /**
     * The empty string is the starting cursor, and reset restores it.
     */
    private String base = "";
    private int pageSize = 10;
    public boolean hasMore = true;

    public CollectionsPresenter(MyCollectionsActivity activity) {
        this.activity = activity;
    }

    public void loadPage(final boolean reset) {
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }
        if (reset) {
            hasMore = true;
            base = "";
        }

        // Once a response reports no more pages, a later call without reset sends nothing, and the
        // activity hears nothing back.
        if (hasMore) {
            FavorListRequest request = new FavorListRequest(base, pageSize);
            request.sendWithCallback(new NetResult.Callback<FavorListV2Model>() {
                @Override
                public void onComplete(NetResult<FavorListV2Model> result) {
                    if(result.isSuccess()) {
                        fillFavors(result.data.data, reset);
                        hasMore = result.data.data.hasMore;
                        base = result.data.data.base;
                    } else {
                        activity.onDataError(result);
                    }
                }
            });
        }
    }

    public void fillFavors(FavorListV2Data data, boolean reset) {
        // The same list is cleared and refilled for each response. The activity receives only the
        // latest page, in the same ArrayList instance every time.
        dataList.clear();
        for (FavorInfoV2 favorInfo : data.favorList) {
            FavorItem item = new FavorItem();
            item.favorInfo = favorInfo;
            dataList.add(item);
        }
        activity.onDataReceived(dataList);
    }
}
