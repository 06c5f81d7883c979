/*
 * Hosts a horizontal strip of activity banners inside one home-page row. The nested RecyclerView
 * gets its own adapter, a horizontal linear layout and a ds10 offset decoration once per holder.
 * Each bind wraps every ActivityItem of the cell in an ActivityCell and hands the new list to the
 * nested adapter.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.decoration.DimenOffsetDecoration;
import com.baidu.consult.home.adapter.cell.ActivityCell;
import com.baidu.consult.home.adapter.cell.ActivityListCell;
import com.baidu.iknow.core.model.ActivityItem;

import java.util.ArrayList;
import java.util.List;

public class HotActivityListItem extends ItemBinder<ActivityListCell> {
    private RecyclerView recycler;
    private RecyclerAdapter adapter;

    public HotActivityListItem() {
        super(ResourceIds.layout.item_home_hot_activity);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        recycler = (RecyclerView) parent.findViewById(ResourceIds.id.home_hot_activity_recycler);
        // The nested adapter is created together with the views, so it is the same instance
        // attached in onHolderCreated and refilled in onBind.
        adapter = new RecyclerAdapter(context);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
            false));
        recycler.addItemDecoration(new DimenOffsetDecoration(ResourceIds.dimen.ds10));
    }

    @Override
    protected void onBind(Context context, ActivityListCell data, int position) {
        // A fresh list is built on each bind, in the cell's order; an empty activities list yields
        // an empty strip.
        List items = new ArrayList<>();
        for (ActivityItem activity : data.activities) {
            items.add(new ActivityCell(activity));
        }
        adapter.setItems(items);
    }
}
