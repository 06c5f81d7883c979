/*
 * Lists the user's collected experts in a paged recycler view, with loading delegated to
 * CollectionsPresenter. The first load, pull-to-refresh and a favorite-status event each set
 * mIsRefresh to true and load the first page. Scrolling to the end sets mIsRefresh to false and
 * loads the next page only while the presenter reports hasMore.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.presenter.CollectionsPresenter;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.event.EventFavStatusChange;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.OnMoreListener;

public class MyCollectionsActivity extends KsTitleActivity implements
        SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private CollectionsPresenter dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_myorderexperts);

        mTitleBar.setTitle(R2.string.usercenter_collect);
        mCustomRecyclerView = (CustomRecyclerView) findViewById(R2.id.recyclerview);
        mCustomRecyclerView.setEmptyMessage("您还没有收藏大咖，快去收藏吧");
        mAdapter = new MultiTypeAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);

        // The refresh spinner is shown before the first page is requested.
        mCustomRecyclerView.setRefreshing(true);
        mCustomRecyclerView.setRefreshListener(this);
        mCustomRecyclerView.setOnMoreListener(this);
        mIsRefresh = true;
        dataLoader = new CollectionsPresenter(this);
        dataLoader.loadPage(true);
    }

    @Override
    public EventHandler getEventHandler() {
        return new InnerHandler(this);
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        dataLoader.loadPage(true);
    }

    @Override
    public void onMoreAsked(final int overallItemsCount, final int itemsBeforeMore,
                            final int maxLastVisiblePosition) {
        mIsRefresh = false;
        if (dataLoader.hasMore) {
            dataLoader.loadPage(false);
        } else {
            // With no more pages, the load-more progress is hidden.
            mCustomRecyclerView.hideMoreProgress();
        }
    }

    /**
     * When a favorite changes anywhere, this handler shows the spinner and reloads the first page.
     * getEventHandler returns a new instance on each call.
     */
    private class InnerHandler extends EventHandler implements EventFavStatusChange {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onFavStatusChange() {
            mIsRefresh = true;
            mCustomRecyclerView.setRefreshing(true);
            dataLoader.loadPage(true);
        }
    }

}
