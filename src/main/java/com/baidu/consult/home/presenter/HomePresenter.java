/*
 * Builds the home feed for the selected city. On the first load it reads the cached last response
 * in the background and shows it if nothing has been bound yet. The network response then replaces
 * it, is saved to the cache, and ends first-load mode. bindHome turns a response into an ordered
 * list of recycler cells: banners, sections, featured questions, hot repliers, activities, experts
 * with topics, and finally a section group cell. The city is read from and written to KvCache, so
 * it persists across presenter instances.
 */
package com.baidu.consult.home.presenter;

import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.TaskRunner;
import com.baidu.common.kv.KvCache;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.intent.QuestionListActivityConfig;
import com.baidu.consult.core.util.CollectionUtils;
import com.baidu.consult.home.HomeFragment;
import com.baidu.consult.home.adapter.cell.ActivityListCell;
import com.baidu.consult.home.adapter.cell.BannerListCell;
import com.baidu.consult.home.adapter.cell.NewTopicCell;
import com.baidu.consult.home.adapter.cell.QuestionBriefCell;
import com.baidu.consult.home.adapter.cell.SectionGroupCell;
import com.baidu.consult.home.adapter.cell.SectionHeaderCell;
import com.baidu.consult.home.adapter.cell.SectionListCell;
import com.baidu.consult.home.adapter.cell.TextCell;
import com.baidu.consult.home.adapter.cell.UserGridCell;
import com.baidu.consult.home.adapter.cell.UserListCell;
import com.baidu.iknow.core.api.HomePageRequest;
import com.baidu.iknow.core.atom.HotExpertListActivityConfig;
import com.baidu.iknow.core.model.CityInfo;
import com.baidu.iknow.core.model.HomePageBannerInfo;
import com.baidu.iknow.core.model.HomePageV2Data;
import com.baidu.iknow.core.model.HomePageV2Model;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.storage.EntityStore;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HomePresenter {

    private HomeFragment fragment;
    /**
     * Shared by cache binding and network binding; whether it is empty tells the cache callback if
     * any data has been shown yet.
     */
    private ArrayList<RecyclerItem> items = new ArrayList<>(10);
    private CityInfo cityInfo;
    /**
     * True until the first successful network response; it gates both reading and writing of the
     * cache.
     */
    private boolean firstLoad = true;

    public HomePresenter(HomeFragment fragment) {
        this.fragment = fragment;
        this.cityInfo = new CityInfo();
        // With nothing saved, the city defaults to id 1 and the default name given here.
        cityInfo.cityId = KvCache.getInt("PREF_CITY_ID", 1);
        cityInfo.cityName = KvCache.getString("PREF_CITY_NAME", "北京");
    }

    public void loadHome() {
        if (!NetworkUtils2.isNetworkConnected()) {
            fragment.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            // Offline on the first load, the error is reported and cached data is still shown
            // after it.
            if (isFirstLoad()) {
                loadFromCache();
            }
            return;
        }

        // The cache read starts before the network request, so cached content can appear while the
        // request is pending.
        if (isFirstLoad()) {
            loadFromCache();
        }

        HomePageRequest request = new HomePageRequest(cityInfo.cityId);

        request.sendWithCallback(new NetResult.Callback<HomePageV2Model>() {
            @Override
            public void onComplete(NetResult<HomePageV2Model> result) {
                if (result.isSuccess()) {
                    bindHome(result.data.data);
                    // Only the first successful response is written, because saveToCache checks
                    // firstLoad before the next line clears it.
                    saveToCache(result.data.data);
                    firstLoad = false;
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }


    private void bindHome(HomePageV2Data data) {
        // Cleared on each bind, so the fragment always receives the complete list for a single
        // response.
        items.clear();

        // banner
        List<HomePageBannerInfo> bannerList = data.bannerList;
        if (bannerList != null && bannerList.size() > 0) {
            BannerListCell bannerListCell = new BannerListCell();
            bannerListCell.banners = data.bannerList;
            items.add(bannerListCell);
        }

        // section item list
        if (data.sectionList != null) {
            // A non-null section list adds a header cell and a list cell, and is also stored in
            // AppInfoManager.
            SectionHeaderCell sectionHeaderCell = new SectionHeaderCell();
            sectionHeaderCell.sections = data.sectionList;
            items.add(sectionHeaderCell);

            SectionListCell sectionCell = new SectionListCell(data.sectionList);

            items.add(sectionCell);

            AppInfoManager.getInstance().setSectionItems(data.sectionList);
        }

        //question list
        if (data.questionList != null && !data.questionList.isEmpty()) {
            // A header cell carrying the config for the full question list, followed by one
            // QuestionBriefCell per question.
            TextCell questionTextCell = new TextCell("精彩问答", QuestionListActivityConfig.createConfig(fragment.getContext()));
            items.add(questionTextCell);
            for (QuestionInfoBrief questionInfoBrief : data.questionList) {
                items.add(new QuestionBriefCell(questionInfoBrief));
            }
        }

        //热门回答者
        if (!CollectionUtils.isEmpty(data.hotReplierList)) {


            // A header carrying the config for the hot expert list, built from the same replier
            // list, followed by one UserListCell showing those repliers.
            TextCell hotExpertTextCell = new TextCell("新星大咖",
                    HotExpertListActivityConfig.createConfig(fragment.getActivity(), data.hotReplierList), true);
            items.add(hotExpertTextCell);
            items.add(new UserListCell(data.hotReplierList));
        }

        // new activity
        if (data.activityList != null && !data.activityList.isEmpty()) {
            items.add(new ActivityListCell(data.activityList));
        }

        // expert list
        if (data.topicList != null && !data.topicList.isEmpty()) {
            // This block is added only when topicList is non-empty; the expert grid uses
            // expertList but its presence is decided by topicList.
            TextCell expertTextCell = new TextCell("明星大咖", null);
            items.add(expertTextCell);
            items.add(new UserGridCell(data.expertList));

            int size = data.topicList.size();
            for (int i = 0; i < size; i++) {
                // Only the first topic cell gets true; for three topics the flags are true, false,
                // false.
                items.add(new NewTopicCell(i == 0, data.topicList.get(i)));
            }
        }


        if (data != null) {
            // Added on every bind, after all other cells.
            items.add(new SectionGroupCell(data.sectionList));
        }

        if (fragment != null) {
            fragment.refreshData(items);
        }
    }

    private boolean isFirstLoad() {
        return firstLoad;
    }

    public String getCacheKey() {
        // The key is the class's canonical name plus "_V2", so every instance reads and writes the
        // same cache entry.
        return this.getClass().getCanonicalName() + "_V2";
    }

    private void loadFromCache() {
        // Reads only while in first-load mode.
        if (isFirstLoad()) {
            TaskRunner.callInBackground(new Callable<HomePageV2Data>() {
                @Override
                public HomePageV2Data call() throws Exception {
                    return (HomePageV2Data) EntityStore.loadEntity(getCacheKey(), HomePageV2Data.class);
                }
            }).continueWith(new Continuation<HomePageV2Data, Void>() {
                @Override
                public Void then(TaskRunner<HomePageV2Data> task) throws Exception {
                    HomePageV2Data data = task.getResult();
                    // The emptiness check keeps a late cache read from overwriting live data that
                    // was bound first; this continuation runs on the UI thread executor.
                    if (data != null && items.isEmpty()) {
                        bindHome(data);
                    }
                    return null;
                }
            }, TaskRunner.UI_THREAD_EXECUTOR);
        }
    }

    private void saveToCache(final HomePageV2Data data) {
        if (isFirstLoad()) {
            TaskRunner.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The write runs in the background and nothing waits for it to finish.
                    EntityStore.saveEntity(getCacheKey(), data);
                    return null;
                }
            });
        }
    }

    public void setCity(CityInfo cityInfo) {
        // Persisted at once so new presenters start with this city; the feed changes on the next
        // loadHome.
        this.cityInfo = cityInfo;
        KvCache.putInt("PREF_CITY_ID", cityInfo.cityId);
        KvCache.putString("PREF_CITY_NAME", cityInfo.cityName);
    }

    public String getCityName() {
        return cityInfo.cityName;
    }

    public int getCityId() {
        return cityInfo.cityId;
    }


}
