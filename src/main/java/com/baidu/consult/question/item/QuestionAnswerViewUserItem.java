/*
 * Bundles a question, its detailed answer, a ViewBrief and a user for one row bound by AnswerItem;
 * the constructor takes them in that order.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.AnswerItem;
import com.baidu.iknow.core.model.AnswerDetail;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.ViewBrief;

public class QuestionAnswerViewUserItem extends RecyclerItem {

    public QuestionDetail question;
    public AnswerDetail answer;
    public ViewBrief view;
    public UserBrief user;

    public QuestionAnswerViewUserItem(QuestionDetail question, AnswerDetail answer, ViewBrief view, UserBrief user) {
        this.question = question;
        this.answer = answer;
        this.view = view;
        this.user = user;
    }


    static {
        // Runs once when the class is initialized, for example on the first construction, and maps
        // this item type to a factory; each newCreator call returns a new AnswerItem rather than a
        // shared one.
        ItemRegistry.register(QuestionAnswerViewUserItem.class, new CreatorFactory<QuestionAnswerViewUserItem>() {
            @Override
            public ItemBinder<QuestionAnswerViewUserItem> newCreator() {
                return new AnswerItem();
            }
        });
    }
}
