/*
 * Groups a question, a user and an answer as a list item drawn by AnsweredQuestionViewHolder; with
 * no constructor, callers fill the three public fields after creating it, and each starts null.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.AnsweredQuestionViewHolder;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;

public class QuestionAnswerItem extends RecyclerItem {
    static {
        // Registers the AnsweredQuestionViewHolder factory when the class initializes.
        ItemRegistry.register(QuestionAnswerItem.class, new CreatorFactory<QuestionAnswerItem>() {
            @Override
            public ItemBinder<QuestionAnswerItem> newCreator() {
                return new AnsweredQuestionViewHolder();
            }
        });
    }

    public QuestionDetail question;
    public UserBrief user;
    public AnswerBrief answer;
}
