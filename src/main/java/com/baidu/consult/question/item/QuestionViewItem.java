/*
 * Pairs a question with a ViewBrief for a list row bound by RejectAnswerItem. The static block
 * registers the factory once, when the class is initialized, for example by constructing the first
 * instance, and newCreator makes a fresh binder each call.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.RejectAnswerItem;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.ViewBrief;

public class QuestionViewItem extends RecyclerItem {

    public QuestionDetail question;
    public ViewBrief view;

    public QuestionViewItem(QuestionDetail question, ViewBrief view) {
        this.question = question;
        this.view = view;
    }

    static {
        ItemRegistry.register(QuestionViewItem.class, new CreatorFactory<QuestionViewItem>() {
            @Override
            public ItemBinder<QuestionViewItem> newCreator() {
                return new RejectAnswerItem();
            }
        });
    }
}
