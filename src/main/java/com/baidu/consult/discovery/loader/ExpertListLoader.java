/*
 * Loads the expert list one page of 20 at a time and feeds the results to a DiscoveryListFragment.
 * The server returns a cursor and a has-more flag with each page, and the loader keeps both for
 * the next loadMore. refresh clears both and replaces the list, while loadMore appends. setType
 * takes effect on the next request.
 */
package com.baidu.consult.discovery.loader;

import com.baidu.common.kv.KvCache;
import com.baidu.consult.discovery.fragment.DiscoveryListFragment;
import com.baidu.consult.discovery.item.ExpertListItemHolder;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.api.ExpertListRequest;
import com.baidu.iknow.core.model.ExpertListItem;
import com.baidu.iknow.core.model.ExpertListV1Data;
import com.baidu.iknow.core.model.ExpertListV1Model;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 专家列表数据加载
 */
public class ExpertListLoader {

    /**
     * Server-provided position from the last successful response; empty means start from the first
     * page.
     */
    private String cursor;

    private DiscoveryListFragment fragment;
    private int cityId;
    private int type;
    private boolean moreAvailable;

    public ExpertListLoader(DiscoveryListFragment fragment, int type) {
        this.fragment = fragment;
        // The city is read once from the key-value cache with a default of 1, so a city change
        // needs a new loader.
        this.cityId = KvCache.getInt("PREF_CITY_ID", 1);
        this.type = type;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Resets before the request, so hasMore reports false and blocks loadMore until the first
        // page answers.
        cursor = "";
        moreAvailable = false;
        new ExpertListRequest(cityId, cursor, 20, type)
                .prepareParams().subscribe(new Action1<NetResult<ExpertListV1Model>>() {
            @Override
            public void call(NetResult<ExpertListV1Model> result) {
                if (result.isSuccess()) {
                    ExpertListV1Data data = result.data.data;
                    // Stores the server's cursor so the following loadMore continues after this
                    // page.
                    cursor = data.base;
                    moreAvailable = data.hasMore;
                    fragment.refreshDataSet(wrapItems(data.userList));
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        // Sends the cursor from the last successful response; a failed request leaves cursor and
        // flag unchanged, so a retry asks for the same page.
        new ExpertListRequest(cityId, cursor, 20, type)
                .prepareParams().subscribe(new Action1<NetResult<ExpertListV1Model>>() {
            @Override
            public void call(NetResult<ExpertListV1Model> result) {
                if (result.isSuccess()) {
                    ExpertListV1Data data = result.data.data;
                    cursor = data.base;
                    moreAvailable = data.hasMore;
                    fragment.appendDataSet(wrapItems(data.userList));
                } else {
                    fragment.onDataError(result);
                }
            }
        });
    }

    /**
     * Wraps each expert model in its own holder, keeping the server order.
     */
    private List<Item> wrapItems(List<ExpertListItem> items) {
        List<Item> wrapped = new ArrayList<>();
        ExpertListItemHolder itemHolder;
        for (ExpertListItem item : items) {
            itemHolder = new ExpertListItemHolder();
            itemHolder.expertItem = item;
            wrapped.add(itemHolder);
        }
        return wrapped;
    }

    /**
     * 是否可以继续加载下一页
     */
    public boolean hasMore() {
        return moreAvailable;
    }

    public void setType(int type) {
        this.type = type;
    }

}
