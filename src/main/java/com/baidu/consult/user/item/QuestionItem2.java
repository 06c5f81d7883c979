/*
 * Wraps a QuestionInfoBrief as a list item. When the class is initialized, it registers
 * ExpertQuestionViewHolder with ItemRegistry as the binder to create for it.
 */
package com.baidu.consult.user.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.expert.detail.ExpertQuestionViewHolder;
import com.baidu.iknow.core.model.QuestionInfoBrief;

public class QuestionItem2 extends RecyclerItem {
    public QuestionInfoBrief questionBrief;
    /**
     * The constructor never sets this, so it stays 0 until some caller assigns it.
     */
    public int position;

    static {
        ItemRegistry.register(QuestionItem2.class, new CreatorFactory<QuestionItem2>() {
            @Override
            public ItemBinder<QuestionItem2> newCreator() {
                return new ExpertQuestionViewHolder();
            }
        });
    }

    public QuestionItem2(QuestionInfoBrief questionBrief) {
        this.questionBrief = questionBrief;
    }
}
