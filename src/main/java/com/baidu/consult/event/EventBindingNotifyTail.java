/*
 * Mirrors EventBindingNotifyAll callback for callback, but forwards each one to the inherited
 * notifyTail. Each call again passes the declaring interface's class, the callback name as a
 * string and the unchanged arguments. No method keeps state. Both classes implement the same
 * twelve interfaces, so a callback added to any of those interfaces has to be forwarded in both
 * classes, with a matching name string.
 */
package com.baidu.consult.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.item.OptionListItem;
import com.baidu.consult.holder.QuestionHolder;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OptionItem;

import java.io.File;
import java.util.List;

public class EventBindingNotifyTail extends EventCenterInvoker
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
        // As with notifyAll, the name string is not checked by the compiler and must equal the
        // interface method's name exactly.
        notifyTail(EventOrderBacktoUserApply.class, "onBacktoUserApply", data);
    }



    @Override
    public void onEventJumpToPage() {
        notifyTail(EventOrderChangePage.class, "onEventJumpToPage");
    }

    @Override
    public void onOrderUserEvaluateChange(String evaluate, List<File> imageFiles) {
        // evaluate and imageFiles follow the name in the same order as the parameters of
        // onOrderUserEvaluateChange.
        notifyTail(EventOrderUserEvaluate.class, "onOrderUserEvaluateChange", evaluate, imageFiles);
    }

    @Override
    public void onBacktoExpertAccept(OrderBundle orderDetailResInfo) {
        notifyTail(EventOrderBacktoExpertAccept.class, "onBacktoExpertAccept", orderDetailResInfo);
    }

    @Override
    public void onOrderUserQuestionChange(String question) {
        notifyTail(EventOrderUserModify.class, "onOrderUserQuestionChange", question);
    }

    @Override
    public void onOrderUserIntroductionChange(String introductionChange) {
        // The parameter name differs from the interface's, which has no effect; only its position
        // and the name string matter here.
        notifyTail(EventOrderUserModify.class, "onOrderUserIntroductionChange", introductionChange);
    }

    @Override
    public void onGotoPay(OrderBundle orderBundle) {
        notifyTail(EventOrderGotoPay.class, "onGotoPay", orderBundle);
    }

    @Override
    public void modifyData(QuestionHolder holder, OrderBundle data, String question, String introduction, boolean isQuestion) {
        // The holder, bundle, two strings and flag are passed by position, so their order must
        // match the interface declaration.
        notifyTail(EventModifyQuestionAndIntro.class, "modifyData", holder, data, question, introduction, isQuestion);
    }

    @Override
    public void onBacktoUserExpertAccept(OrderBundle data) {
        notifyTail(EventOrderBacktoUserExpertAccept.class, "onBacktoUserExpertAccept", data);
    }


    @Override
    public void onEventOrderExpertCommentUser(OrderBundle data) {
        notifyTail(EventOrderExpertCommentUser.class, "onEventOrderExpertCommentUser", data);
    }

    /**
     * 响应用户取消订单事件
     */
    @Override
    public void onEventOrderUserCancelOrder(OrderBundle data, final String reasonId, final String reasonStr) {
        // reasonId comes before reasonStr, as in the interface; swapping these two Strings would
        // compile yet deliver the wrong values.
        notifyTail(EventOrderUserCancelOrder.class, "onEventOrderUserCancelOrder", data, reasonId, reasonStr);
    }

    @Override
    public void onGotoConfirm(OrderBundle data) {
        notifyTail(EventOrderGotoConfirm.class, "onGotoConfirm", data);
    }

    @Override
    public void onExpertPickLocation(OptionListItem item, OptionItem option) {
        // Routed under EventOrderGotoConfirm because that interface declares onExpertPickLocation.
        notifyTail(EventOrderGotoConfirm.class, "onExpertPickLocation", item, option);
    }

    @Override
    public void onOrderUserAnonymousCommentChange(String question) {
        // The parameter is named question, but it carries the anonymous comment text declared by
        // EventOrderUserAnonymousComment.
        notifyTail(EventOrderUserAnonymousComment.class, "onOrderUserAnonymousCommentChange", question);
    }

}
