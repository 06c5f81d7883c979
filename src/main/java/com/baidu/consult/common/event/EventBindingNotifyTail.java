/*
 * Mirrors EventBindingNotifyAll method for method, but routes every callback through
 * EventCenterInvoker.notifyTail instead of notifyAll. Each override hands over the declaring
 * interface class, its own method name as a string, and its arguments unchanged. A new event needs
 * the same two steps here: implement its interface and add a forwarding override.
 */
package com.baidu.consult.common.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.iknow.core.model.AppInfoV1Data;

/**
 * 添加方法只需要在类定义中添加implements，再按规则添加override方法
 */
public class EventBindingNotifyTail extends EventCenterInvoker implements EventQuestionAnswer,
        EventQuestionReject, EventRefreshAppInfo, EventTopicMsgRead {

    @Override
    public void onQuestionAnswer(String questionId) {
        // The string must match the interface method name exactly, since refactoring tools do not
        // rename string literals.
        notifyTail(EventQuestionAnswer.class, "onQuestionAnswer", questionId);
    }

    @Override
    public void onQuestionEdited(String questionId) {
        notifyTail(EventQuestionAnswer.class, "onQuestionEdited", questionId);
    }

    @Override
    public void onTopicMsgRead(int whichTab, int topicMsgType, int count) {
        notifyTail(EventTopicMsgRead.class, "onTopicMsgRead", whichTab, topicMsgType, count);
    }

    @Override
    public void onQuestionRejectBtnClk(String questionId) {
        notifyTail(EventQuestionReject.class, "onQuestionRejectBtnClk", questionId);
    }

    @Override
    public void onQuestionRejectReasonSelect(String questionId, String selectedId, String reason) {
        notifyTail(EventQuestionReject.class, "onQuestionRejectReasonSelect", questionId, selectedId, reason);
    }

    @Override
    public void refreshAppInfo(AppInfoV1Data data) {
        notifyTail(EventRefreshAppInfo.class, "refreshAppInfo", data);
    }
}
