/*
 * Hosts a horizontal scrolling list of hot experts inside one row. onHolderCreated gives the
 * nested RecyclerView a horizontal linear layout. Each bind attaches the adapter created in
 * onViewCreated and refills it with one UserCell per user of the cell, in list order.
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
import com.baidu.consult.home.adapter.cell.UserCell;
import com.baidu.consult.home.adapter.cell.UserListCell;

import java.util.ArrayList;
import java.util.List;

public class HotExpertListItem extends ItemBinder<UserListCell> {
    private RecyclerView recycler;
    private RecyclerAdapter adapter;

    public HotExpertListItem() {
        super(ResourceIds.layout.item_home_hot_expert);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        recycler = (RecyclerView) parent.findViewById(ResourceIds.id.home_hot_expert_recycler);
        adapter = new RecyclerAdapter(context);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        recycler.setLayoutManager(
            new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onBind(Context context, UserListCell data, int position) {
        // Attaching happens on every bind, always with the same adapter instance; setItems then
        // supplies the current users.
        recycler.setAdapter(adapter);
        List items = new ArrayList<>();

        // One UserCell per entry by index, so the strip's order matches the users list; an empty
        // list gives an empty strip.
        for (int i = 0; i < data.users.size(); i++) {
            items.add(new UserCell(data.users.get(i)));
        }
        adapter.setItems(items);
    }
}
