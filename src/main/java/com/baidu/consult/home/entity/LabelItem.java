/*
 * Holds a label, an int count and an enabled flag as a recycler row; a factory registered at class
 * initialization returns a new SortAdapter binder on each call.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter2.SortAdapter;

public class LabelItem extends RecyclerItem {

    static {
        ItemRegistry.register(LabelItem.class, new CreatorFactory<LabelItem>() {
            @Override
            public ItemBinder<LabelItem> newCreator() {
                return new SortAdapter();
            }
        });
    }

    public String label;
    public int count;
    public boolean enabled = false;
}
