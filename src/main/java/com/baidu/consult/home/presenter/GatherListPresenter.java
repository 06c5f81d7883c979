/*
 * Loads one gather by id, keeps the raw response for getGatherData, and builds an item list: an
 * optional banner first, then one GatherTopicData per topic. A banner also sets the activity's
 * title. Being offline, or a failed request, is reported to the activity instead.
 */
package com.baidu.consult.home.presenter;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.home.activity.BrandStrategyActivity;
import com.baidu.consult.home.entity.BannerData;
import com.baidu.consult.home.entity.GatherTopicData;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.GatherListRequest;
import com.baidu.iknow.core.model.BannerInfo;
import com.baidu.iknow.core.model.GatherListV1Data;
import com.baidu.iknow.core.model.GatherListV1Model;
import com.baidu.iknow.core.model.GatherTopicIntegrate;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

public class GatherListPresenter {
    private BrandStrategyActivity activity;
    private int gatherId;
    /**
     * Cleared and rebuilt on each successful load.
     */
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Null until a load succeeds; replaced by each later success.
     */
    private GatherListV1Data gatherData;

    public GatherListPresenter(BrandStrategyActivity activity, int gatherId) {
        this.activity = activity;
        this.gatherId = gatherId;
    }


    public void loadData() {
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        new GatherListRequest(gatherId).sendWithCallback(new NetResult.Callback<GatherListV1Model>() {
            @Override
            public void onComplete(NetResult<GatherListV1Model> result) {
                if (result.isSuccess()) {
                    // Stored before binding, so getGatherData already returns this data when
                    // onDataReceived fires.
                    gatherData = result.data.data;
                    bindData(gatherData);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    public GatherListV1Data getGatherData() {
        return gatherData;
    }

    private void bindData(GatherListV1Data gatherData) {
        items.clear();
        List<GatherTopicIntegrate> topicList = gatherData.topicList;
        BannerInfo banner = gatherData.banner;

        // The banner is optional; without one, the list starts with topics and the title is left
        // unchanged.
        if (banner != null) {
            BannerData bannerData = new BannerData();
            bannerData.banner = banner;
            items.add(bannerData);
            activity.setTitle(banner.title);
        }

        // A null or empty topic list adds nothing, so a gather with no banner and no topics
        // delivers an empty list.
        if (topicList != null && topicList.size() > 0) {
            for (GatherTopicIntegrate data : topicList) {
                GatherTopicData topicData = new GatherTopicData();
                topicData.gatherTopic = data;
                items.add(topicData);
            }
        }

        if (activity != null) {
            activity.onDataReceived(items);
        }
    }
}
