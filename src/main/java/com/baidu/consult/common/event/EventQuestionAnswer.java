package com.baidu.consult.common.event;

import com.baidu.common.event.Event;

/**
 * The EventBinding classes send these by method name, so a rename must also change their strings.
 */
public interface EventQuestionAnswer extends Event {
    /**
     * 问题已回答
     *
     * @param qid 问题id
     */
    public void onQuestionAnswer(String qid);

    /**
     * 问题已编辑
     *
     * @param qid 问题id
     */
    public void onQuestionEdited(String qid);
}
