/*
 * Pairs a question with its detailed answer for one row bound by EditAdditionItem. The static
 * block adds this item class to ItemRegistry when the class is initialized, so the mapping exists
 * once an instance has been created, and each newCreator call returns a fresh binder.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.EditAdditionItem;
import com.baidu.iknow.core.model.AnswerDetail;
import com.baidu.iknow.core.model.QuestionDetail;

public class QuestionAnswerDetailExtraItem extends RecyclerItem {

    public QuestionDetail question;
    public AnswerDetail answer;

    public QuestionAnswerDetailExtraItem(QuestionDetail question, AnswerDetail answer) {
        this.question = question;
        this.answer = answer;
    }

    static {
        ItemRegistry.register(QuestionAnswerDetailExtraItem.class, new CreatorFactory<QuestionAnswerDetailExtraItem>() {
            @Override
            public ItemBinder<QuestionAnswerDetailExtraItem> newCreator() {
                return new EditAdditionItem();
            }
        });
    }
}
