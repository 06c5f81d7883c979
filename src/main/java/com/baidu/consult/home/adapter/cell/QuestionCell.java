/*
 * Wraps a QuestionIntegrate as a recycler row and, on first initialization of the class, registers
 * a factory that creates a QuestionAnswerDelegate binder on each newCreator call.
 */
package com.baidu.consult.home.adapter.cell;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.item.QuestionAnswerDelegate;
import com.baidu.iknow.core.model.QuestionIntegrate;

public class QuestionCell extends RecyclerItem {
    static {
        ItemRegistry.register(QuestionCell.class, new CreatorFactory<QuestionCell>() {
            @Override
            public ItemBinder<QuestionCell> newCreator() {
                return new QuestionAnswerDelegate();
            }
        });
    }

    public QuestionCell(QuestionIntegrate question) {
        this.question = question;
    }

    /**
     * Declared after the constructor, which changes nothing here because the field has no
     * initializer that could run over the constructor's assignment.
     */
    public QuestionIntegrate question;
}
