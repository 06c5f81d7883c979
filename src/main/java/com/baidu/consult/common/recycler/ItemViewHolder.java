/*
 * Holds one row view together with the binder that built it and, for adapter rows, the owning
 * adapter.
 */
package com.baidu.consult.common.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 与{@link ItemBinder}一一对应的ViewHolder
 * 
 */

public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only the two-argument constructor sets this.
     */
    RecyclerItem item;
    /**
     * binder and adapter are filled by ItemBinder.createHolder.
     */
    ItemBinder binder;
    RecyclerAdapter adapter;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public ItemViewHolder(View itemView, RecyclerItem item) {
        super(itemView);
        this.item = item;
    }

    public ItemBinder getBinder() {
        return binder;
    }
}
