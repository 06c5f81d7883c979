package com.baidu.consult.question.event;

import android.widget.CheckBox;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.question.item.UserSelectItem;

/**
 * Same forwarding as EventBindingNotifyAll, but through notifyTail. The interface and method-name
 * strings must match declared methods.
 */
public class EventBindingNotifyTail extends EventCenterInvoker implements EventAskFinish, EventExpertSelect, EventQuestionAsk, EventQuestionViewClk,EventSearchExpert {

	@Override
	public boolean onViewQuestionClk() {
		notifyTail(EventQuestionViewClk.class, "onViewQuestionClk");
		// Receivers' return values are not passed back. Callers always get false.
		return false;
	}

	@Override
	public void onSearchExpertSelected() {
		notifyTail(EventSearchExpert.class, "onSearchExpertSelected");
	}

	@Override
	public void onAskFinish() {
		notifyTail(EventAskFinish.class, "onAskFinish");
	}

	@Override
	public void onExpertSelect(CheckBox selectBox, UserSelectItem item) {
		notifyTail(EventExpertSelect.class,"onExpertSelect",selectBox,item);
	}

	@Override
	public void onExpertSelectInit(CheckBox selectBox, UserSelectItem item) {
		notifyTail(EventExpertSelect.class,"onExpertSelectInit",selectBox,item);
	}

	@Override
	public void onAskFinish(String content) {
		// This overload belongs to EventQuestionAsk, not the no-argument EventAskFinish method.
		notifyTail(EventQuestionAsk.class,"onAskFinish",content);
	}
}
