package com.baidu.consult.common.event;

import com.baidu.common.event.Event;

/**
 * The EventBinding classes send these by name. Renaming a method or reordering its parameters must
 * be done there too.
 */
public interface EventQuestionReject extends Event {
    /**
     * 点击q页 拒绝按钮回调
     *
     * @param qid q页上的问题id
     */
    public void onQuestionRejectBtnClk(String qid);

    /**
     * @param qid       q页上的问题id
     * @param reasonId  拒绝原因的code
     * @param reasonStr 拒绝原因
     */
    public void onQuestionRejectReasonSelect(String qid, String reasonId, String reasonStr);
}
