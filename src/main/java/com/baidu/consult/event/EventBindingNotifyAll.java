/*
 * Forwards each callback of twelve order and question event interfaces to the inherited notifyAll.
 * Each call passes the declaring interface's class, the callback name as a string, and the
 * callback's own arguments unchanged. No method keeps state or does any other work, so one
 * instance can be handed out as any of these interfaces and relays whatever is called on it.
 * EventBindingNotifyTail repeats the same mapping through notifyTail instead.
 */
package com.baidu.consult.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.item.OptionListItem;
import com.baidu.consult.holder.QuestionHolder;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OptionItem;

import java.io.File;
import java.util.List;

public class EventBindingNotifyAll extends EventCenterInvoker
        implements
        EventModifyQuestionAndIntro,
        EventOrderBacktoExpertAccept,
        EventOrderBacktoUserApply,
        EventOrderBacktoUserExpertAccept,
        EventOrderChangePage,
        EventOrderExpertCommentUser,
        EventOrderGotoConfirm,
        EventOrderGotoPay,
        EventOrderUserAnonymousComment,
        EventOrderUserCancelOrder,
        EventOrderUserEvaluate,
        EventOrderUserModify {

    @Override
    public void onBacktoUserApply(OrderBundle data) {
        // The method name is a plain string that the compiler does not check, so renaming the
        // interface method means updating this literal as well.
        notifyAll(EventOrderBacktoUserApply.class, "onBacktoUserApply", data);
    }


    @Override
    public void onEventJumpToPage() {
        // No arguments follow the name, which matches the parameterless callback.
        notifyAll(EventOrderChangePage.class, "onEventJumpToPage");
    }

    @Override
    public void onOrderUserEvaluateChange(String evaluate, List<File> imageFiles) {
        notifyAll(EventOrderUserEvaluate.class, "onOrderUserEvaluateChange", evaluate, imageFiles);
    }

    @Override
    public void onBacktoExpertAccept(OrderBundle orderDetailResInfo) {
        notifyAll(EventOrderBacktoExpertAccept.class, "onBacktoExpertAccept", orderDetailResInfo);
    }

    @Override
    public void onOrderUserQuestionChange(String question) {
        // Question and introduction changes both go through EventOrderUserModify, which declares
        // both callbacks; only the name string tells them apart.
        notifyAll(EventOrderUserModify.class, "onOrderUserQuestionChange", question);
    }

    @Override
    public void onOrderUserIntroductionChange(String introduction) {
        notifyAll(EventOrderUserModify.class, "onOrderUserIntroductionChange", introduction);
    }

    @Override
    public void onGotoPay(OrderBundle orderBundle) {
        notifyAll(EventOrderGotoPay.class, "onGotoPay", orderBundle);
    }

    @Override
    public void modifyData(QuestionHolder holder, OrderBundle orderBundle, String question, String introduction, boolean isQuestion) {
        // Arguments must stay in the interface's declared order, since they are passed by position
        // after the name.
        notifyAll(EventModifyQuestionAndIntro.class, "modifyData", holder, orderBundle, question, introduction, isQuestion);
    }

    @Override
    public void onBacktoUserExpertAccept(OrderBundle data) {
        notifyAll(EventOrderBacktoUserExpertAccept.class, "onBacktoUserExpertAccept", data);
    }


    @Override
    public void onEventOrderExpertCommentUser(OrderBundle data) {
        notifyAll(EventOrderExpertCommentUser.class, "onEventOrderExpertCommentUser", data);
    }

    /**
     * 响应用户取消订单事件
     */
    @Override
    public void onEventOrderUserCancelOrder(OrderBundle data, final String reasonId, final String reasonStr) {
        // reasonId comes before reasonStr, as in the interface declaration; both are Strings, so
        // swapping them would hand listeners the wrong values without a compile error.
        notifyAll(EventOrderUserCancelOrder.class, "onEventOrderUserCancelOrder", data, reasonId, reasonStr);
    }

    @Override
    public void onGotoConfirm(OrderBundle data) {
        notifyAll(EventOrderGotoConfirm.class, "onGotoConfirm", data);
    }

    @Override
    public void onExpertPickLocation(OptionListItem item, OptionItem option) {
        // onExpertPickLocation is declared on EventOrderGotoConfirm, so it is routed under that
        // interface's class rather than a class of its own.
        notifyAll(EventOrderGotoConfirm.class, "onExpertPickLocation", item, option);
    }

    @Override
    public void onOrderUserAnonymousCommentChange(String question) {
        notifyAll(EventOrderUserAnonymousComment.class, "onOrderUserAnonymousCommentChange", question);
    }

}
