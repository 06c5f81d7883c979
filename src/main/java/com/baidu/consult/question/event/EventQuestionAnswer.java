/*
 * Event callbacks for a question being answered or edited, keyed by id.
 */
package com.baidu.consult.question.event;

import com.baidu.common.event.Event;

public interface EventQuestionAnswer extends Event {
    void onQuestionAnswer(String sid);

    void onQuestionEdited(String sid);
}
