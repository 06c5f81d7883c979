/*
 * Wraps one QuestionInfoBrief as a list item whose row is bound by RelatedQuestionItem. The static
 * block registers that binder factory with ItemRegistry when the class is initialized, and each
 * newCreator call creates a new binder.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.RelatedQuestionItem;
import com.baidu.iknow.core.model.QuestionInfoBrief;

public class QuestionInfoBriefItem extends RecyclerItem {

    public QuestionInfoBrief info;

    public QuestionInfoBriefItem(QuestionInfoBrief info) {
        this.info = info;
    }

    static {
        ItemRegistry.register(QuestionInfoBriefItem.class, new CreatorFactory<QuestionInfoBriefItem>() {
            @Override
            public ItemBinder<QuestionInfoBriefItem> newCreator() {
                return new RelatedQuestionItem();
            }
        });
    }
}
