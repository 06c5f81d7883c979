/*
 * A list row that carries a dimension resource ID and a color resource ID. Its static block
 * registers RecyclerDividerBinder with ItemRegistry when the class is first initialized, for
 * example when the first instance is created. After that, every new binder requested for
 * DimenColorItem rows is a new RecyclerDividerBinder.
 */
package com.baidu.consult.core.model;

import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.binder.RecyclerDividerBinder;

public class DimenColorItem extends RecyclerItem {
    /**
     * This is a resource ID to be resolved by the binder, not a pixel size.
     */
    public @DimenRes
    int dimenRes;
    public @ColorRes
    int colorRes;

    static {
        ItemRegistry.register(DimenColorItem.class, new CreatorFactory<DimenColorItem>() {
            @Override
            public ItemBinder<DimenColorItem> newCreator() {
                return new RecyclerDividerBinder();
            }
        });
    }

    public DimenColorItem(@DimenRes int dimenRes, @ColorRes int colorRes) {
        this.dimenRes = dimenRes;
        this.colorRes = colorRes;
    }
}
