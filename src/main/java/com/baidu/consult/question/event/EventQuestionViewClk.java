package com.baidu.consult.question.event;

import com.baidu.common.event.Event;

public interface EventQuestionViewClk extends Event {
    /**
     * Both binding classes always return false from this method.
     */
    public boolean onViewQuestionClk();

}
