/*
 * Broadcasts each question, reject, app-info and topic-read callback it receives to every listener
 * through EventCenterInvoker.notifyAll. Each override passes the declaring event interface, its
 * own method name as a string, and its arguments unchanged. Adding an event means implementing its
 * interface here and adding a matching override. onQuestionEdited is sent under
 * EventQuestionAnswer because that interface declares it.
 */
package com.baidu.consult.common.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.iknow.core.model.AppInfoV1Data;

/**
 * 各种Event消息都在这里用notifyAll的方式发出。
 * 添加方法只需要在类定义中添加implements，再按规则添加override方法
 */
public class EventBindingNotifyAll extends EventCenterInvoker implements EventQuestionAnswer,
        EventQuestionReject, EventRefreshAppInfo, EventTopicMsgRead {

    @Override
    public void onQuestionAnswer(String questionId) {
        // The method name is a plain string literal, so renaming an interface method will not
        // update it; keep the two in step by hand.
        notifyAll(EventQuestionAnswer.class, "onQuestionAnswer", questionId);
    }

    @Override
    public void onQuestionEdited(String questionId) {
        notifyAll(EventQuestionAnswer.class, "onQuestionEdited", questionId);
    }

    @Override
    public void onTopicMsgRead(int whichTab, int topicMsgType, int count) {
        notifyAll(EventTopicMsgRead.class, "onTopicMsgRead", whichTab, topicMsgType, count);
    }

    @Override
    public void onQuestionRejectBtnClk(String questionId) {
        notifyAll(EventQuestionReject.class, "onQuestionRejectBtnClk", questionId);
    }

    @Override
    public void onQuestionRejectReasonSelect(String questionId, String selectedId, String reason) {
        notifyAll(EventQuestionReject.class, "onQuestionRejectReasonSelect", questionId, selectedId, reason);
    }

    @Override
    public void refreshAppInfo(AppInfoV1Data data) {
        notifyAll(EventRefreshAppInfo.class, "refreshAppInfo", data);
    }
}
