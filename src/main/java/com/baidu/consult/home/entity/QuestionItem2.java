/*
 * Wraps a QuestionIntegrate as a recycler row bound by QuestionAnswerAdapter; the factory that the
 * static block registers in ItemRegistry creates one new adapter on each newCreator call.
 */
package com.baidu.consult.home.entity;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter2.QuestionAnswerAdapter;
import com.baidu.iknow.core.model.QuestionIntegrate;

public class QuestionItem2 extends RecyclerItem {
    static {
        ItemRegistry.register(QuestionItem2.class, new CreatorFactory<QuestionItem2>() {
            @Override
            public ItemBinder<QuestionItem2> newCreator() {
                return new QuestionAnswerAdapter();
            }
        });
    }

    public QuestionIntegrate question;
}
