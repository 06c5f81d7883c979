/*
 * Represents a text row with an IntentConfig and a selection flag, bound by SectionHeaderItem
 * binders that a factory creates after being registered when the class initializes.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.common.intent.IntentConfig;
import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.SectionHeaderItem;

public class TextCell extends RecyclerItem  {

    static {
        ItemRegistry.register(TextCell.class, new CreatorFactory<TextCell>() {
            @Override
            public ItemBinder<TextCell> newCreator() {
                return new SectionHeaderItem();
            }
        });
    }

    public TextCell(String text, IntentConfig extra, boolean selected) {
        this.text = text;
        this.extra = extra;
        this.selected = selected;
    }

    /**
     * Delegates to the three-argument constructor with selected false, so both constructors share
     * one assignment path.
     */
    public TextCell(String text, IntentConfig extra) {
        this(text, extra, false);
    }

    public String text;
    public IntentConfig extra;
    /**
     * This initializer runs before the three-argument constructor's body, so a true passed there
     * overrides the default.
     */
    public boolean selected = false;
}
