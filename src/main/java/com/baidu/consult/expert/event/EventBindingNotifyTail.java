package com.baidu.consult.expert.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

/**
 * Mirrors EventBindingNotifyAll call for call, but dispatches through notifyTail. Each method name
 * string must match its interface method. Any interface added here should be added there too.
 */
public class EventBindingNotifyTail extends EventCenterInvoker implements
    EventBriefTemplate,
    EventDeleteExpertEssay,
    EventExpertBrief,
    EventExpertCover,
    EventExpertDetailManage,
    EventExpertTopicRefresh,
    EventTopicModify,
    EventTopicTemplate {

    @Override
    public void expertTopicCount(int topCnt) {
        notifyTail(EventExpertTopicRefresh.class, "expertTopicCount", topCnt);
    }

    @Override
    public void onExpertBriefStatusChange(UserDetail expert) {
        notifyTail(EventExpertBrief.class, "onExpertBriefStatusChange", expert);
    }

    @Override
    public void onTopicPriceUpdate(NewTopicBrief topic) {
        notifyTail(EventTopicModify.class, "onTopicPriceUpdate", topic);
    }

    @Override
    public void onTopicContentUpdate(NewTopicBrief topic) {
        notifyTail(EventTopicModify.class, "onTopicContentUpdate", topic);
    }

    @Override
    public void onTopicTitleUpdate(NewTopicBrief topic) {
        notifyTail(EventTopicModify.class, "onTopicTitleUpdate", topic);
    }

    @Override
    public void onBriefTemplateFinish(String templateTest) {
        notifyTail(EventBriefTemplate.class, "onBriefTemplateFinish", templateTest);
    }

    @Override
    public void onExpertAvatarClk() {
        notifyTail(EventExpertCover.class, "onExpertAvatarClk");
    }

    @Override
    public void onExpertBriefChange(UserDetail expert) {
        notifyTail(EventExpertDetailManage.class, "onExpertBriefChange", expert);
    }

    @Override
    public void onExpertTopicChange(NewTopicBrief topic) {
        notifyTail(EventExpertDetailManage.class, "onExpertTopicChange", topic);
    }

    @Override
    public void onExpertTopicOrderableChange(NewTopicBrief topic) {
        notifyTail(EventExpertDetailManage.class, "onExpertTopicOrderableChange", topic);
    }

    @Override
    public void onExpertTopicDelete(NewTopicBrief topic) {
        notifyTail(EventExpertDetailManage.class, "onExpertTopicDelete", topic);
    }

    @Override
    public void deleteEssay(String artcleId, int position) {
        // Arguments are passed in the same order as the interface method declares them.
        notifyTail(EventDeleteExpertEssay.class, "deleteEssay", artcleId, position);
    }

    @Override
    public void onTopicTemplateFinish(String templateText) {
        notifyTail(EventTopicTemplate.class, "onTopicTemplateFinish", templateText);

    }

}
