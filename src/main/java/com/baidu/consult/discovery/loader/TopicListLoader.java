/*
 * Loads the topic list one page of 20 at a time for a TopicCategoryListFragment. The loader owns
 * one growing list and passes that same list to refreshDataSet after every successful response. A
 * refresh clears the list first, and loading more only adds to it. The cursor and has-more flag
 * from each response drive the next loadMore.
 */
package com.baidu.consult.discovery.loader;

import com.baidu.common.kv.KvCache;
import com.baidu.consult.discovery.fragment.TopicCategoryListFragment;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.TopicListRequest;
import com.baidu.iknow.core.item.TopicItem;
import com.baidu.iknow.core.model.NewTopicIntegrate;
import com.baidu.iknow.core.model.TopicListV2Data;
import com.baidu.iknow.core.model.TopicListV2Model;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 话题列表数据加载
 */
public class TopicListLoader {

    private TopicCategoryListFragment fragment;
    /**
     * This single list accumulates every loaded page and is handed to the fragment's adapter on
     * each update.
     */
    private List<Item> items;
    private String cursor;
    private boolean hasMore;

    public TopicListLoader(TopicCategoryListFragment fragment) {
        this.fragment = fragment;
        items = new ArrayList<>();
    }

    /**
     * 刷新
     */
    public void refresh(String sectionId, String categoryId, int serviceType, int rankCondition) {
        // A refresh always starts from an empty cursor; the city is re-read from the cache on each
        // request, with a default of 1.
        String refreshCursor = "";
        int cityId = KvCache.getInt("PREF_CITY_ID", 1);
        new TopicListRequest(sectionId, cityId, categoryId,
                refreshCursor, 20, serviceType, rankCondition)
                .prepareParams().subscribe(new Action1<NetResult<TopicListV2Model>>() {
            @Override
            public void call(NetResult<TopicListV2Model> result) {
                if (result.isSuccess()) {
                    // The list is cleared only after a refresh succeeds, so a failed refresh keeps
                    // the topics already shown.
                    items.clear();
                    handleData(result.data.data);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    private void handleData(TopicListV2Data data) {
        // Saves the server's cursor and flag, then appends the page. For example, a first page of
        // 20 followed by one loadMore of 20 sends refreshDataSet a list of 40.
        cursor = data.base;
        hasMore = data.hasMore;
        TopicItem topicItem;
        for (NewTopicIntegrate topicIntegrate : data.topicList) {
            topicItem = new TopicItem();
            topicItem.topic = topicIntegrate;
            items.add(topicItem);
        }
        fragment.refreshDataSet(items);
    }

    /**
     * 加载下一页
     */
    public void loadMore(String sectionId, String categoryId, int serviceType, int rankCondition) {
        int cityId = KvCache.getInt("PREF_CITY_ID", 1);
        // Continues from the cursor of the last successful response; calling this before any
        // refresh has succeeded sends a null cursor.
        new TopicListRequest(sectionId, cityId, categoryId,
                cursor, 20, serviceType, rankCondition)
                .prepareParams().subscribe(new Action1<NetResult<TopicListV2Model>>() {
            @Override
            public void call(NetResult<TopicListV2Model> result) {
                if (result.isSuccess()) {
                    handleData(result.data.data);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    /**
     * 是否可以继续加载下一页
     */
    public boolean hasMore() {
        return hasMore;
    }

}
