/*
 * Holds a list of SectionItem for one recycler row bound by ViewMoreDelegate, whose new instances
 * come from a factory registered with ItemRegistry when the class is first initialized.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.ViewMoreDelegate;
import com.baidu.iknow.core.model.SectionItem;

import java.util.List;

public class SectionGroupCell extends RecyclerItem {
    static {
        ItemRegistry.register(SectionGroupCell.class, new CreatorFactory<SectionGroupCell>() {
            @Override
            public ItemBinder<SectionGroupCell> newCreator() {
                return new ViewMoreDelegate();
            }
        });
    }

    /**
     * Keeps the caller's list reference, not a copy; null is accepted.
     */
    public SectionGroupCell(List<SectionItem> sections) {
        this.sections = sections;
    }

    public List<SectionItem> sections;
}
