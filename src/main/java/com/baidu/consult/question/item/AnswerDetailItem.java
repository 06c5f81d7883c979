/*
 * Wraps one AnswerDetail as a list item and ties this item type to the AdditionAnswerItem binder.
 * The registration in the static block runs when the class is initialized, for example on first
 * construction, and each newCreator call builds a new binder.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.AdditionAnswerItem;
import com.baidu.iknow.core.model.AnswerDetail;

public class AnswerDetailItem extends RecyclerItem {
    public AnswerDetail answer;

    public AnswerDetailItem(AnswerDetail answer) {
        this.answer = answer;
    }

    static {
        ItemRegistry.register(AnswerDetailItem.class, new CreatorFactory<AnswerDetailItem>() {
            @Override
            public ItemBinder<AnswerDetailItem> newCreator() {
                return new AdditionAnswerItem();
            }
        });
    }
}
