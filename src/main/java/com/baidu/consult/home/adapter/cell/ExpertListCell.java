/*
 * Pairs one ExpertListItem with an int position as a recycler row; class initialization registers
 * a factory that hands out a new ExpertItemHolder binder on each newCreator call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.ExpertItemHolder;
import com.baidu.iknow.core.model.ExpertListItem;

public class ExpertListCell extends RecyclerItem{

    static {
        ItemRegistry.register(ExpertListCell.class, new CreatorFactory<ExpertListCell>() {
            @Override
            public ItemBinder<ExpertListCell> newCreator() {
                return new ExpertItemHolder();
            }
        });
    }

    public ExpertListItem item;
    /**
     * Stored exactly as passed to the constructor; this class never checks or updates it.
     */
    public int position;

    public ExpertListCell(ExpertListItem item, int position) {
        this.item = item;
        this.position = position;
    }
}
