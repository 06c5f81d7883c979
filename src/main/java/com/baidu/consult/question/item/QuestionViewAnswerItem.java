/*
 * Carries a question, a ViewBrief and a brief answer for one list row bound by WaitAnswerItem; the
 * constructor takes them in that order, which differs from the answer-first order of the similar
 * items. The static registration runs at class initialization, and each newCreator call returns a
 * new binder.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.WaitAnswerItem;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.ViewBrief;

public class QuestionViewAnswerItem extends RecyclerItem {

    public QuestionDetail question;
    public ViewBrief view;
    public AnswerBrief answer;

    public QuestionViewAnswerItem(QuestionDetail question, ViewBrief view, AnswerBrief answer) {
        this.question = question;
        this.view = view;
        this.answer = answer;
    }

    static {
        ItemRegistry.register(QuestionViewAnswerItem.class, new CreatorFactory<QuestionViewAnswerItem>() {
            @Override
            public ItemBinder<QuestionViewAnswerItem> newCreator() {
                return new WaitAnswerItem();
            }
        });
    }
}
