/*
 * Searches topics for the keyword given at construction, 20 per page, and wraps each
 * NewTopicIntegrate in a TopicItem. search starts from an empty cursor and clears the items once
 * its response succeeds. loadMore continues from the stored cursor and appends. Both report
 * NETWORK_UNAVAILABLE when offline and pass the whole accumulated list to the fragment.
 */
package com.baidu.consult.home.presenter;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.home.fragment.SearchTopicListFragment;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.SearchRequest;
import com.baidu.iknow.core.item.TopicItem;
import com.baidu.iknow.core.model.NewTopicIntegrate;
import com.baidu.iknow.core.model.SearchV2Data;
import com.baidu.iknow.core.model.SearchV2Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;

import java.util.ArrayList;

public class SearchTopicPresenter {

    private SearchTopicListFragment fragment;
    private String cursor = "";
    private boolean hasMore = false;

    /**
     * Fixed for the presenter's lifetime; a different keyword needs a new presenter.
     */
    private String keyword = "";
    /**
     * Accumulates the topics of every page since the last successful search.
     */
    private ArrayList<Item> items = new ArrayList<>();

    public SearchTopicPresenter(SearchTopicListFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    public void search() {
        if (!NetworkUtils2.isNetworkConnected()) {
            fragment.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        // Reset before sending, so hasMore reads false while a new search is pending.
        cursor = "";
        hasMore = false;
        SearchRequest request = new SearchRequest(cursor, keyword, 20);

        request.sendWithCallback(new NetResult.Callback<SearchV2Model>() {
            @Override
            public void onComplete(NetResult<SearchV2Model> result) {
                if (result.isSuccess()) {
                    SearchV2Data data = result.data.data;
                    // Cleared only after a successful response, so a failed search keeps the
                    // previous topics.
                    items.clear();
                    bindResults(data);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    public void loadMore() {
        if (!NetworkUtils2.isNetworkConnected()) {
            fragment.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        SearchRequest request = new SearchRequest(cursor, keyword, 20);

        request.sendWithCallback(new NetResult.Callback<SearchV2Model>() {
            @Override
            public void onComplete(NetResult<SearchV2Model> result) {
                if (result.isSuccess()) {
                    SearchV2Data data = result.data.data;
                    bindResults(data);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    private void bindResults(SearchV2Data data) {
        // Cursor and hasMore are taken from the response first, so the next loadMore sends this
        // cursor.
        cursor = data.base;
        hasMore = data.hasMore;
        for (NewTopicIntegrate expert : data.topicList) {
            TopicItem item = new TopicItem();
            item.topic = expert;
            items.add(item);
        }
        // The same list instance is passed each time, holding all pages since the last successful
        // search.
        fragment.onDataReceived(items);
    }

    /**
     * False before any response and while a new search is pending.
     */
    public boolean hasMore() {
        return hasMore;
    }

}
