/*
 * Holds a list of SectionItem as one recycler row, and when the class initializes registers
 * CustomerShortcutItem as its binder, with a new one made on each newCreator call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.CustomerShortcutItem;
import com.baidu.iknow.core.model.SectionItem;

import java.util.List;

public class SectionListCell extends RecyclerItem{

    static {
        ItemRegistry.register(SectionListCell.class, new CreatorFactory<SectionListCell>() {
            @Override
            public ItemBinder<SectionListCell> newCreator() {
                return new CustomerShortcutItem();
            }
        });
    }

    public List<SectionItem> sections;

    /**
     * Shares the caller's list reference rather than copying it, so edits to that list reach this
     * cell.
     */
    public SectionListCell(List<SectionItem> list) {
        sections = list;
    }
}
