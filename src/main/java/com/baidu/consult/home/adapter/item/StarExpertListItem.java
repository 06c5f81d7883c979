/*
 * Hosts the horizontal star-expert strip inside one row. onHolderCreated sets a horizontal linear
 * layout and a ds10 offset decoration on the nested RecyclerView. onBind attaches the adapter made
 * in onViewCreated if none is set yet, then replaces its items with one UserHeaderCell per user,
 * in order.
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
import com.baidu.consult.home.adapter.cell.UserGridCell;
import com.baidu.consult.home.adapter.cell.UserHeaderCell;

import java.util.ArrayList;
import java.util.List;

public class StarExpertListItem extends ItemBinder<UserGridCell> {
    private RecyclerView recycler;
    private RecyclerAdapter adapter;

    public StarExpertListItem() {
        super(ResourceIds.layout.item_home_star_expert);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        recycler = (RecyclerView) parent.findViewById(ResourceIds.id.home_star_expert_recycler);
        adapter = new RecyclerAdapter(context);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        recycler.setLayoutManager(
            new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The decoration is added once per holder rather than in onBind, since each
        // addItemDecoration call adds another decoration and repeated adds would stack the
        // offsets.
        recycler.addItemDecoration(new DimenOffsetDecoration(ResourceIds.dimen.ds10));
    }

    @Override
    protected void onBind(Context context, UserGridCell data, int position) {
        // The adapter is attached only on the first bind of this holder, while the recycler still
        // has no adapter. Items are refilled from the bound users list on every bind.
        if(recycler.getAdapter()==null){

            recycler.setAdapter(adapter);
        }

        // An empty users list leaves the strip with no items, while the adapter stays attached.
        List items = new ArrayList<>();
        for (int i = 0; i < data.users.size(); i++) {
            items.add(new UserHeaderCell(data.users.get(i)));
        }
        adapter.setItems(items);
    }
}
