package com.baidu.consult.expert.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

/**
 * Implements every expert event interface by forwarding each call to EventCenterInvoker's
 * notifyAll overload, which takes the interface class, the method name and the arguments.
 * Object.notifyAll() is not involved. The name string must match the interface method, so renaming
 * one means updating the other. This class must implement the same interfaces as
 * EventBindingNotifyTail.
 */
public class EventBindingNotifyAll extends EventCenterInvoker implements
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
        notifyAll(EventExpertTopicRefresh.class, "expertTopicCount", topCnt);
    }

    @Override
    public void onExpertBriefStatusChange(UserDetail expert) {
        notifyAll(EventExpertBrief.class, "onExpertBriefStatusChange", expert);
    }

    @Override
    public void onTopicPriceUpdate(NewTopicBrief topic) {
        notifyAll(EventTopicModify.class, "onTopicPriceUpdate", topic);
    }

    @Override
    public void onTopicContentUpdate(NewTopicBrief topic) {
        notifyAll(EventTopicModify.class, "onTopicContentUpdate", topic);
    }

    @Override
    public void onTopicTitleUpdate(NewTopicBrief topic) {
        notifyAll(EventTopicModify.class, "onTopicTitleUpdate", topic);
    }

    @Override
    public void onBriefTemplateFinish(String templateTest) {
        notifyAll(EventBriefTemplate.class, "onBriefTemplateFinish", templateTest);
    }

    @Override
    public void onExpertAvatarClk() {
        // This event carries no arguments, so only the class and name are passed.
        notifyAll(EventExpertCover.class, "onExpertAvatarClk");
    }

    @Override
    public void onExpertBriefChange(UserDetail expert) {
        notifyAll(EventExpertDetailManage.class, "onExpertBriefChange", expert);
    }

    @Override
    public void onExpertTopicChange(NewTopicBrief topic) {
        notifyAll(EventExpertDetailManage.class, "onExpertTopicChange", topic);
    }

    @Override
    public void onExpertTopicOrderableChange(NewTopicBrief topic) {
        notifyAll(EventExpertDetailManage.class, "onExpertTopicOrderableChange", topic);
    }

    @Override
    public void onExpertTopicDelete(NewTopicBrief topic) {
        notifyAll(EventExpertDetailManage.class, "onExpertTopicDelete", topic);
    }

    @Override
    public void deleteEssay(String artcleId, int position) {
        // Arguments are passed in the same order as the interface method declares them.
        notifyAll(EventDeleteExpertEssay.class, "deleteEssay", artcleId, position);
    }

    @Override
    public void onTopicTemplateFinish(String templateText) {
        notifyAll(EventTopicTemplate.class, "onTopicTemplateFinish", templateText);

    }

}
