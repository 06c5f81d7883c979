package com.baidu.consult.core.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.binder.LoadingStatusBinder;

/**
 * Row bound by LoadingStatusBinder. status starts at 0, and failImageRes stays 0 when the
 * no-argument constructor is used.
 */
public class RangeItem extends RecyclerItem {
    public int status = 0;
    public int failImageRes = 0;

    public RangeItem() {
    }

    public RangeItem(int failImageRes) {
        this.failImageRes = failImageRes;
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
