/*
 * A list row that carries a spacing already in pixels and a color resource ID. DimenColorItem, by
 * contrast, carries a dimension resource. When the class is initialized, it registers
 * DividerBinder as the binder created for it.
 */
package com.baidu.consult.core.model;

import android.support.annotation.ColorRes;
import android.support.annotation.Px;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.binder.DividerBinder;

public class SpacingItem extends RecyclerItem {
    public @Px
    int spacing;

    public @ColorRes
    int colorRes;

    public SpacingItem(int spacing, @ColorRes int colorRes) {
        this.spacing = spacing;
        this.colorRes = colorRes;
    }

    static {
        ItemRegistry.register(SpacingItem.class, new CreatorFactory<SpacingItem>() {
            @Override
            public ItemBinder<SpacingItem> newCreator() {
                return new DividerBinder();
            }
        });
    }
}
