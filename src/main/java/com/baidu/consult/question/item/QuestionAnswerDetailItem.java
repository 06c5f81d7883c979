/*
 * Carries a question and its detailed answer into one list row, which the registry binds with
 * AnswerInfoItem. The mapping is added by the static block when the class is initialized, for
 * example by the constructor's first use, and newCreator makes a separate binder each time.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.AnswerInfoItem;
import com.baidu.iknow.core.model.AnswerDetail;
import com.baidu.iknow.core.model.QuestionDetail;

public class QuestionAnswerDetailItem extends RecyclerItem {

    public QuestionDetail question;
    public AnswerDetail answer;

    public QuestionAnswerDetailItem(QuestionDetail question, AnswerDetail answer) {
        this.question = question;
        this.answer = answer;
    }

    static {
        ItemRegistry.register(QuestionAnswerDetailItem.class, new CreatorFactory<QuestionAnswerDetailItem>() {
            @Override
            public ItemBinder<QuestionAnswerDetailItem> newCreator() {
                return new AnswerInfoItem();
            }
        });
    }
}
