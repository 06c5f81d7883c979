/*
 * An Event callback that receives a question id string, forwarded by both binding classes.
 */
package com.baidu.consult.core.event;

import com.baidu.common.event.Event;

public interface EventQuestionView extends Event{
    void onQuestionViewPay(String questionId);
}
