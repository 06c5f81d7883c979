/*
 * Holds a question, a brief answer and a user for one list row; there is no constructor, so
 * callers set the fields directly. Once the class is initialized, its static block registers a
 * factory that gives a new MyViewedQuestionItem binder on each newCreator call.
 */
package com.baidu.consult.question.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.question.adapter.MyViewedQuestionItem;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;

public class QuestionAnswerBriefItem extends RecyclerItem {

    public QuestionDetail question;
    public AnswerBrief answer;
    public UserBrief user;

    static {
        ItemRegistry.register(QuestionAnswerBriefItem.class, new CreatorFactory<QuestionAnswerBriefItem>() {
            @Override
            public ItemBinder<QuestionAnswerBriefItem> newCreator() {
                return new MyViewedQuestionItem();
            }
        });
    }
}
