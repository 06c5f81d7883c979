package com.baidu.consult.event;

import com.baidu.common.event.Event;

/**
 * The interface Event order user change .
 */
public interface EventOrderUserModify extends Event {

    /**
     * on order user question change
     *
     * @param question 问题
     */
    void onOrderUserQuestionChange(String question);

    /**
     * on order user introduction change
     *
     * @param introduction 简介
     */
    void onOrderUserIntroductionChange(String introduction);

}
