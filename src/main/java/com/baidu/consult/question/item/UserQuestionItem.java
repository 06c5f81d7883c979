/*
 * Pairs a user with a question for a row bound by ExpertInfoItem. The position is not part of the
 * constructor; index stays 0 until setIndex is called. The static registration runs when the class
 * is initialized.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.ExpertInfoItem;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;

public class UserQuestionItem extends RecyclerItem {
    public UserBrief user;
    public QuestionDetail question;
    public int index;

    public UserQuestionItem(UserBrief user, QuestionDetail question) {
        this.user = user;
        this.question = question;
    }

    /**
     * Returns this item so the index can be chained onto construction, e.g. new
     * UserQuestionItem(user, question).setIndex(3).
     */
    public UserQuestionItem setIndex(int index) {
        this.index = index;
        return this;
    }

    static {
        ItemRegistry.register(UserQuestionItem.class, new CreatorFactory<UserQuestionItem>() {
            @Override
            public ItemBinder<UserQuestionItem> newCreator() {
                return new ExpertInfoItem();
            }
        });
    }
}
