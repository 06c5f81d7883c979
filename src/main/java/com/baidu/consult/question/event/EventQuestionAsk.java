package com.baidu.consult.question.event;

import com.baidu.common.event.Event;

/**
 * Unlike EventAskFinish, this carries the entered text content.
 */
public interface EventQuestionAsk extends Event {
    public void onAskFinish(String content);
}
