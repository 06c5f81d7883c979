/*
 * Wraps one question record as a feed row. When the class loads, a static block registers
 * QuestionAnswerViewHolder as the binder that renders it.
 */
package com.baidu.consult.feed.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.feed.holder.QuestionAnswerViewHolder;
import com.baidu.iknow.core.model.QuestionInfoBrief;

public class FeedQuestionItem extends RecyclerItem {
    public QuestionInfoBrief question;

    public FeedQuestionItem(QuestionInfoBrief question) {
        this.question = question;
    }

    static {
        // A fresh QuestionAnswerViewHolder is returned on each newCreator call, so binders are not
        // shared through this factory.
        ItemRegistry.register(FeedQuestionItem.class, new CreatorFactory<FeedQuestionItem>() {
            @Override
            public ItemBinder<FeedQuestionItem> newCreator() {
                return new QuestionAnswerViewHolder();
            }
        });
    }
}
