/*
 * A list row holding a text and a size. Its static block registers EmptyContentBinder in
 * ItemRegistry as the binder created for TextItem rows.
 */
package com.baidu.consult.core.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.binder.EmptyContentBinder;

/**
 * Registration happens in class initialization, which runs no later than the first constructor
 * call.
 */
public class TextItem extends RecyclerItem {
    public String text;
    public int size;

    static {
        ItemRegistry.register(TextItem.class, new CreatorFactory<TextItem>() {
            @Override
            public ItemBinder<TextItem> newCreator() {
                return new EmptyContentBinder();
            }
        });
    }

    public TextItem(String text, int size) {
        this.text = text;
        this.size = size;
    }
}
