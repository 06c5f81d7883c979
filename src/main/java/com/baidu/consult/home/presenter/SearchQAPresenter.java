/*
 * Searches questions for the keyword given at construction, 20 per page, and builds one
 * QuestionCell per result. search starts from an empty cursor and clears the items once its
 * response succeeds. loadMore continues from the stored cursor and appends. Both check
 * connectivity first and report NETWORK_UNAVAILABLE when offline.
 */
package com.baidu.consult.home.presenter;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.cell.QuestionCell;
import com.baidu.consult.home.fragment.SearchQAListFragment;
import com.baidu.iknow.core.api.QuestionSearchRequest;
import com.baidu.iknow.core.model.QuestionIntegrate;
import com.baidu.iknow.core.model.QuestionSearchV1Data;
import com.baidu.iknow.core.model.QuestionSearchV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.net.NetResult;

import java.util.ArrayList;

import rx.functions.Action1;

public class SearchQAPresenter {
    private SearchQAListFragment fragment;
    private String cursor = "";
    private boolean hasMore = false;

    /**
     * Fixed for the presenter's lifetime; a different keyword needs a new presenter.
     */
    private String keyword = "";
    /**
     * Accumulates the results of every page since the last successful search.
     */
    private ArrayList<RecyclerItem> items = new ArrayList<>();

    public SearchQAPresenter(SearchQAListFragment fragment, String keyword) {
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
        QuestionSearchRequest request = new QuestionSearchRequest(cursor, keyword, 20);

        request.prepareParams().subscribe(new Action1<NetResult<QuestionSearchV1Model>>() {
            @Override
            public void call(NetResult<QuestionSearchV1Model> result) {
                if (result.isSuccess()) {
                    QuestionSearchV1Data data = result.data.data;
                    // Cleared only after a successful response, so a failed search keeps the
                    // previous results.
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

        QuestionSearchRequest request = new QuestionSearchRequest(cursor, keyword, 20);

        request.prepareParams().subscribe(new Action1<NetResult<QuestionSearchV1Model>>() {
            @Override
            public void call(NetResult<QuestionSearchV1Model> result) {
                if (result.isSuccess()) {
                    QuestionSearchV1Data data = result.data.data;
                    bindResults(data);
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }


    private void bindResults(QuestionSearchV1Data data) {
        // Cursor and hasMore come from the response before the cells are built, so the next
        // loadMore continues from here.
        cursor = data.base;
        hasMore = data.hasMore;
        for (QuestionIntegrate question : data.questionList) {
            items.add(new QuestionCell(question));
        }
        // The same list instance is passed each time, holding all pages since the last successful
        // search.
        fragment.onSourceDataReceived(items);
    }

    /**
     * False before any response and while a new search is pending.
     */
    public boolean hasMore() {
        return hasMore;
    }

}
