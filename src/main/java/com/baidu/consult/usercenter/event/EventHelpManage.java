/*
 * Event callback fired with the HelpQuestionItem whose question was clicked.
 */
package com.baidu.consult.usercenter.event;

import com.baidu.common.event.Event;
import com.baidu.consult.usercenter.item2.HelpQuestionItem;

public interface EventHelpManage extends Event {
    void onHelpQuestionClk(HelpQuestionItem questionDetail);
}
