package com.baidu.consult.core.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.binder.LoadingStatusBinder;

/**
 * Row bound by LoadingStatusBinder. status starts at 0, and height stays 0 (the layout's own
 * height) when the no-argument constructor is used.
 */
public class RangeItem extends RecyclerItem {
    public int status = 0;
    public int height = 0;

    public RangeItem() {
    }

    public RangeItem(int height) {
        this.height = height;
    }

    static {
        ItemRegistry.register(RangeItem.class, new CreatorFactory<RangeItem>() {
            @Override
            public ItemBinder<RangeItem> newCreator() {
                return new LoadingStatusBinder();
            }
        });
    }
}
