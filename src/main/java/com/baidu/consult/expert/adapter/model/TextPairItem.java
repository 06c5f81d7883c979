/*
 * Holds up to four strings as a list item drawn by ExpertApplyBriefTemplateHolder.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.ExpertApplyBriefTemplateHolder;

public class TextPairItem extends RecyclerItem{
    static {
        // Class initialization registers a factory returning a new ExpertApplyBriefTemplateHolder
        // per call.
        ItemRegistry.register(TextPairItem.class, new CreatorFactory<TextPairItem>() {
            @Override
            public ItemBinder<TextPairItem> newCreator() {
                return new ExpertApplyBriefTemplateHolder();
            }
        });
    }

    public String primary;
    public String secondary;
    public String extra;
    /**
     * Neither constructor sets tag, so it stays null until assigned.
     */
    public String tag;

    /**
     * Two-string form; extra stays null.
     */
    public TextPairItem(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Three-string form, the only constructor that sets extra.
     */
    public TextPairItem(String primary, String secondary, String extra) {
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }
}
