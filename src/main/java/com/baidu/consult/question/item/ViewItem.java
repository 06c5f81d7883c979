/*
 * Wraps one ViewBrief as a list item whose row is bound by InvalidQuestionItem. The static block
 * registers that factory once, at class initialization, and each newCreator call builds a new
 * binder.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.InvalidQuestionItem;
import com.baidu.iknow.core.model.ViewBrief;

public class ViewItem extends RecyclerItem {

    public ViewBrief view;

    public ViewItem(ViewBrief view) {
        this.view = view;
    }

    static {
        ItemRegistry.register(ViewItem.class, new CreatorFactory<ViewItem>() {
            @Override
            public ItemBinder<ViewItem> newCreator() {
                return new InvalidQuestionItem();
            }
        });
    }
}
