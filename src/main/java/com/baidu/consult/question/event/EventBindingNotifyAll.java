package com.baidu.consult.question.event;

import android.widget.CheckBox;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.consult.question.item.UserSelectItem;

/**
 * Forwards each event method to all receivers through notifyAll. The interface class and the
 * method-name string must match a declared method.
 */
public class EventBindingNotifyAll extends EventCenterInvoker implements EventAskFinish, EventExpertSelect, EventQuestionAsk, EventQuestionViewClk,EventSearchExpert {

	@Override
	public boolean onViewQuestionClk() {
		notifyAll(EventQuestionViewClk.class, "onViewQuestionClk");
		// Receivers' return values are not passed back. Callers always get false.
		return false;
	}

	@Override
	public void onSearchExpertSelected() {
		notifyAll(EventSearchExpert.class, "onSearchExpertSelected");
	}

	@Override
	public void onAskFinish() {
		notifyAll(EventAskFinish.class, "onAskFinish");
	}

	@Override
	public void onExpertSelect(CheckBox selectBox, UserSelectItem item) {
		notifyAll(EventExpertSelect.class,"onExpertSelect",selectBox,item);
	}

	@Override
	public void onExpertSelectInit(CheckBox selectBox, UserSelectItem item) {
		notifyAll(EventExpertSelect.class,"onExpertSelectInit",selectBox,item);
	}

	@Override
	public void onAskFinish(String content) {
		// This overload belongs to EventQuestionAsk, not the no-argument EventAskFinish method.
		notifyAll(EventQuestionAsk.class,"onAskFinish",content);
	}
}
