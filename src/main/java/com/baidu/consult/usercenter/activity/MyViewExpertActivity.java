/*
 * Lists the experts held in ExpertCache, excluding the current user, in a pull-to-refresh list.
 * Each refresh rebuilds the items from the cache alone, without a network call. The screen reuses
 * the orders layout and registers no event handler.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.cache.ExpertCache;
import com.baidu.consult.usercenter.item2.ExpertItem;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.model.ExpertIntegrate;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyViewExpertActivity extends KsTitleActivity implements SwipeRefreshLayout.OnRefreshListener {

    private List<Item> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorderexperts);
        mTitleBar.setTitle(R.string.usercenter_view);

        mCustomRecyclerView = (CustomRecyclerView) findViewById(R.id.recyclerview);
        mCustomRecyclerView.setEmptyMessage("您还没有浏览大咖，快去浏览吧");
        mAdapter = new MultiTypeAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);
        mCustomRecyclerView.setRefreshListener(this);
        // Called directly so that the list is filled at once, without waiting for a pull.
        onRefresh();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onRefresh() {
        // A new list on each call; a null or empty cache result still passes an empty list, so old
        // rows are cleared.
        items = new ArrayList<Item>();

        List<ExpertIntegrate> experts = ExpertCache.getInstance().getListExcludingCurrentUser();
        if (experts != null && !experts.isEmpty()) {
            for (ExpertIntegrate expert : experts) {
                ExpertItem item = new ExpertItem();
                item.expertIntegrate = expert;
                items.add(item);
            }
        }
        refreshDataSet(items);
    }
}
