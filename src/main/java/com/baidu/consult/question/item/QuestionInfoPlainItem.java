/*
 * Holds a QuestionInfoBrief, assigned directly, for a row bound by QuestionListItem. The static
 * block registers that factory when the class is initialized, and each newCreator call makes a new
 * binder.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.QuestionListItem;
import com.baidu.iknow.core.model.QuestionInfoBrief;

public class QuestionInfoPlainItem extends RecyclerItem {

    public QuestionInfoBrief info;

    static {
        ItemRegistry.register(QuestionInfoPlainItem.class, new CreatorFactory<QuestionInfoPlainItem>() {
            @Override
            public ItemBinder<QuestionInfoPlainItem> newCreator() {
                return new QuestionListItem();
            }
        });
    }
}
