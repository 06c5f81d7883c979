package com.baidu.consult.question.event;

import android.widget.CheckBox;

import com.baidu.common.event.Event;
import com.baidu.consult.question.item.UserSelectItem;

/**
 * Both callbacks pass a row's checkbox together with its UserSelectItem.
 */
public interface EventExpertSelect extends Event {
    public void onExpertSelect(CheckBox checkBox, UserSelectItem item);
    public void onExpertSelectInit(CheckBox checkBox, UserSelectItem item);
}
