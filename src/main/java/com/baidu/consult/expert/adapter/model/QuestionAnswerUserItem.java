/*
 * Holds the same three fields as QuestionAnswerItem but registers WaitAnswerViewHolder, so which
 * binder draws the row follows from the item's class alone.
 */
package com.baidu.consult.expert.adapter.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.expert.a.item.WaitAnswerViewHolder;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;

public class QuestionAnswerUserItem extends RecyclerItem {
    static {
        // Registered at class initialization; each newCreator call makes a new
        // WaitAnswerViewHolder.
        ItemRegistry.register(QuestionAnswerUserItem.class, new CreatorFactory<QuestionAnswerUserItem>() {
            @Override
            public ItemBinder<QuestionAnswerUserItem> newCreator() {
                return new WaitAnswerViewHolder();
            }
        });
    }

    /**
     * With no constructor, question, user and answer start null until set.
     */
    public QuestionDetail question;
    public UserBrief user;
    public AnswerBrief answer;
}
