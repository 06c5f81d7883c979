/*
 * Holds a QuestionInfoBrief and an index, which defaults to 0 and is assigned directly, for one
 * row bound by QuestionInfoBinder. The factory is registered when the class is initialized.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.creator.QuestionInfoBinder;
import com.baidu.iknow.core.model.QuestionInfoBrief;

public class QuestionInfoItem extends RecyclerItem {

    public QuestionInfoBrief info;
    public int index;

    static {
        ItemRegistry.register(QuestionInfoItem.class, new CreatorFactory<QuestionInfoItem>() {
            @Override
            public ItemBinder<QuestionInfoItem> newCreator() {
                return new QuestionInfoBinder();
            }
        });
    }
}
