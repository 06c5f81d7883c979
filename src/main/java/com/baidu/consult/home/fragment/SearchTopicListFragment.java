/*
 * Reuses TopicListFragment's list and adapter to show topic search results. It hides the title bar
 * and adds dividers, an empty view and a load-more listener. Each initData call scrolls to the
 * top, builds a presenter for the new query and starts the search. onDataReceived replaces the
 * adapter's items with whatever the presenter delivers.
 */
package com.baidu.consult.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.core.decoration.ListDivider;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.presenter.SearchTopicPresenter;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.fragment.TopicListFragment;
import com.baidu.iknow.core.widget.OnMoreListener;

import java.util.List;

/**
 * 复用话题列表
 */

public class SearchTopicListFragment extends TopicListFragment implements OnMoreListener {

    protected SearchTopicPresenter mSearchTopicListPresenter;
    private View emptyView;

    public SearchTopicListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // mTitleBar, mRecyclerView and mAdapter come from the superclass's onCreateView, so that
        // call must come first.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mTitleBar.setVisibility(View.GONE);
        emptyView = inflater.inflate(ResourceIds.layout.item_search_empty, null, false);
        mRecyclerView.setEmptyView(emptyView);
        ListDivider barrierDivider = new ListDivider(getContext(), LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecycler().addItemDecoration(barrierDivider);
        mRecyclerView.setOnMoreListener(this);

        return v;
    }

    public void initData(String query) {
        if (mRecyclerView != null) {
            mRecyclerView.getRecycler().scrollToPosition(0);
        }
        mSearchTopicListPresenter = new SearchTopicPresenter(this, query);
        mSearchTopicListPresenter.search();
    }

    @Override
    public void onDataReceived(List<Item> data) {
        // Each delivery replaces the whole list instead of appending to it.
        mAdapter.replaceItems(data);
    }

    @Override
    public EventHandler getEventHandler() {
        // No event handler is supplied for this screen.
        return null;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // If no further page exists, the load-more spinner is hidden directly because no data
        // callback will follow.
        if (mSearchTopicListPresenter.hasMore()) {
            mSearchTopicListPresenter.loadMore();
        } else {
            mRecyclerView.hideMoreProgress();
        }
    }
}
