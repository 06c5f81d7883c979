/*
 * Event callbacks for a question's reject button and for choosing a rejection reason.
 */
package com.baidu.consult.question.event;

import com.baidu.common.event.Event;

public interface EventQuestionReject extends Event {
    void onQuestionRejectBtnClk(String qid);

    void onQuestionRejectReasonSelect(String qid, String reasonId, String inputReason);
}
