/*
 * Holds one shared copy of the app configuration, made with double-checked locking, and answers
 * section and price queries from it. loadAppInfo fetches the configuration, stores and caches it
 * on success, and then broadcasts the current value through EventRefreshAppInfo. Until a fetch
 * succeeds, the section getters fall back to lists supplied through setSectionItems, and the price
 * getters fall back to fixed defaults. Once appInfo is set, it takes over every getter and
 * setSectionItems stops accepting data.
 */
package com.baidu.consult.core.appinfo;

import com.baidu.consult.common.event.EventRefreshAppInfo;
import com.baidu.iknow.core.api.AppInfoRequest;
import com.baidu.iknow.core.model.AppInfoV1Data;
import com.baidu.iknow.core.model.AppInfoV1Model;
import com.baidu.iknow.core.model.SectionInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.util.CacheUtils;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class AppInfoManager {
    private static AppInfoManager instance;

    private List<SectionInfo> sectionInfos;

    public List<SectionItem> sectionItems;

    private static String CACHE_KEY = "application_info";

    /**
     * Null until a request succeeds; while null, the getters use the fallback fields.
     */
    private AppInfoV1Data appInfo;

    private AppInfoManager() {
    }

    public static AppInfoManager getInstance() {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners are notified even when the request fails. In that case they receive the earlier
     * appInfo, or null if no request has succeeded yet.
     */
    public void loadAppInfo() {
        AppInfoRequest appInfoRequest = new AppInfoRequest();
        appInfoRequest.prepareParams()
                .subscribe(new Action1<NetResult<AppInfoV1Model>>() {
                    @Override
                    public void call(NetResult<AppInfoV1Model> result) {
                        if (result.isSuccess()) {
                            appInfo = result.data.data;
                            CacheUtils.writeCache(CACHE_KEY, appInfo);
                        }
                        EventBindingLocator.getNotifyAll(EventRefreshAppInfo.class)
                                .refreshAppInfo(appInfo);
                    }
                });
    }

    /**
     * A fallback list that is non-null but empty gives the same Collections.emptyList() as a null
     * one.
     */
    public List<SectionInfo> getSectionList() {
        if (appInfo == null) {
            if (sectionInfos != null && !sectionInfos.isEmpty()) {
                return sectionInfos;
            } else {
                return Collections.emptyList();
            }
        }
        return appInfo.sectionList;
    }

    public List<SectionItem> getSectionDetails() {
        if (appInfo == null) {
            if (sectionItems != null && !sectionItems.isEmpty()) {
                return sectionItems;
            } else {
                return Collections.emptyList();
            }
        }
        return appInfo.sectionDetailList;
    }

    public int getQuestionPrice() {
        return appInfo == null ? 1000 : appInfo.questionPrice;
    }

    public int getCheckAnswerPrice() {
        return appInfo == null ? 100 : appInfo.checkAnswerPrice;
    }

    /**
     * Inserting at index 0 reverses the order of category-less items. For items X (with
     * categories), A, B (both without), the list goes [X], then [A, X], then [B, A, X].
     */
    public void setSectionItems(List<SectionItem> sectionItems) {
        if (appInfo != null) {
            return;
        }
        sectionInfos = new ArrayList<>();
        for (SectionItem item : sectionItems) {
            SectionInfo info = new SectionInfo();
            info.name = item.name;
            info.sectionId = item.sectionId;
            // sections without categories go to the front
            if (item.categoryList.isEmpty()) {
                sectionInfos.add(0, info);
            } else {
                sectionInfos.add(info);
            }
        }
        // Both fallback fields are written in the same call, so the section list and its details
        // always come from one input.
        this.sectionItems = sectionItems;
    }
}
