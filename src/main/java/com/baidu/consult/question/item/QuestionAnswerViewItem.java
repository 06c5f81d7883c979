/*
 * Bundles a question, its detailed answer and a ViewBrief for one list row shown by
 * QuestionHeaderItem. The constructor takes the three values in that order. The static block
 * registers the binder factory when the class is initialized, and each newCreator call returns a
 * new QuestionHeaderItem.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.QuestionHeaderItem;
import com.baidu.iknow.core.model.AnswerDetail;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.ViewBrief;

public class QuestionAnswerViewItem extends RecyclerItem {

    public QuestionDetail question;
    public AnswerDetail answer;
    public ViewBrief view;

    public QuestionAnswerViewItem(QuestionDetail question, AnswerDetail answer, ViewBrief view) {
        this.question = question;
        this.answer = answer;
        this.view = view;
    }

    static {
        ItemRegistry.register(QuestionAnswerViewItem.class, new CreatorFactory<QuestionAnswerViewItem>() {
            @Override
            public ItemBinder<QuestionAnswerViewItem> newCreator() {
                return new QuestionHeaderItem();
            }
        });
    }
}
