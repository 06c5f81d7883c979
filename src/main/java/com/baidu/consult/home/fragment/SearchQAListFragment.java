/*
 * Shows question-and-answer search results in a load-more list with dividers and an empty view
 * reading "没有相关问答". Each initData call scrolls to the top, builds a presenter bound to the new
 * query and starts the search. Results arrive in onSourceDataReceived and replace the adapter's
 * items. onMoreAsked reads the presenter, so it assumes initData has already run.
 */
package com.baidu.consult.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.decoration.ListDivider;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.presenter.SearchQAPresenter;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;

import java.util.List;

/**
 * 搜索问答列表
 */

public class SearchQAListFragment extends KsBaseFragment implements OnMoreListener{

    protected CustomRecyclerView mRecyclerView;
    protected RecyclerAdapter mAdapter;

    protected SearchQAPresenter mSearchQAListPresenter;
    private View emptyView;

    public SearchQAListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.layout.fragment_search_qalist, container, false);
        // The empty view is inflated without a parent and handed to the list, which shows it when
        // there are no items.
        emptyView = inflater.inflate(ResourceIds.layout.item_search_empty, null, false);
        mRecyclerView = (CustomRecyclerView) rootView.findViewById(ResourceIds.id.qalist_recycler);
        TextView tv = (TextView) emptyView.findViewById(ResourceIds.id.search_empty_tv);
        tv.setText("没有相关问答");
        mRecyclerView.setEmptyView(emptyView);
        ListDivider barrierDivider = new ListDivider(getContext(), LinearLayoutManager.VERTICAL);
        mRecyclerView.getRecycler().addItemDecoration(barrierDivider);
        mRecyclerView.setOnMoreListener(this);
        mAdapter = new RecyclerAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    public void initData(String query) {
        // initData can be called before the view exists; then only the search starts, with no
        // scroll.
        if (mRecyclerView != null) {
            mRecyclerView.getRecycler().scrollToPosition(0);
        }
        // A new presenter is built for each query, so load-more always continues the latest
        // search.
        mSearchQAListPresenter = new SearchQAPresenter(this, query);
        mSearchQAListPresenter.search();
    }

    @Override
    public void onSourceDataReceived(List<? extends RecyclerItem> dataSet) {
        // Each delivered data set replaces the list rather than being appended.
        mAdapter.setItems(dataSet);
    }

    @Override
    public void onNetWorkError(ErrorCode error) {
        super.onNetWorkError(error);
        // The guard covers an error that arrives before onCreateView has created the adapter.
        if (mAdapter != null) {
            mAdapter.showError();
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // When the presenter has no further page, the load-more spinner is hidden because no
        // callback will arrive.
        if (mSearchQAListPresenter.hasMore()) {
            mSearchQAListPresenter.loadMore();
        } else {
            mRecyclerView.hideMoreProgress();
        }
    }
}
