/*
 * Wraps one QuestionInfoBrief as a recycler row; its static block registers with ItemRegistry a
 * factory whose newCreator builds a new QuestionAnswerItem binder each time it is called.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.QuestionAnswerItem;
import com.baidu.iknow.core.model.QuestionInfoBrief;

public class QuestionBriefCell extends RecyclerItem{

    static {
        ItemRegistry.register(QuestionBriefCell.class, new CreatorFactory<QuestionBriefCell>() {
            @Override
            public ItemBinder<QuestionBriefCell> newCreator() {
                return new QuestionAnswerItem();
            }
        });
    }

    public QuestionInfoBrief question;

    /**
     * Stores the given reference unchanged; null is not rejected here.
     */
    public QuestionBriefCell(QuestionInfoBrief item) {
        question = item;
    }
}
