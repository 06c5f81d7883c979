/*
 * Declares one event callback that carries a question holder, an order bundle, question text,
 * introduction text and an isQuestion flag.
 */
package com.baidu.consult.event;

import com.baidu.common.event.Event;
import com.baidu.consult.holder.QuestionHolder;
import com.baidu.iknow.core.item.OrderBundle;

/**
 * Notify the question or introduction to modify
 */
public interface EventModifyQuestionAndIntro extends Event {

    void modifyData(QuestionHolder holder, OrderBundle bundle, String question, String introduction, boolean isQuestion);
}
