/*
 * Holds a question, a brief answer and a user for one row drawn by QuestionAnswerUserBinder. The
 * fields have no constructor and are assigned directly. Registration with ItemRegistry happens
 * once, at class initialization, and each newCreator call builds a new binder.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.creator.QuestionAnswerUserBinder;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;

public class QuestionAnswerUserItem extends RecyclerItem {

    public QuestionDetail question;
    public AnswerBrief answer;
    public UserBrief user;

    static {
        ItemRegistry.register(QuestionAnswerUserItem.class, new CreatorFactory<QuestionAnswerUserItem>() {
            @Override
            public ItemBinder<QuestionAnswerUserItem> newCreator() {
                return new QuestionAnswerUserBinder();
            }
        });
    }
}
