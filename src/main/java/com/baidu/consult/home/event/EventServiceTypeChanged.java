/*
 * Event for a service-type choice. It carries the view, its icon, a dismiss-popup flag and the
 * chosen OptionItem2.
 */
package com.baidu.consult.home.event;

import android.view.View;
import android.widget.ImageView;

import com.baidu.common.event.Event;
import com.baidu.consult.home.entity.OptionItem2;

public interface EventServiceTypeChanged extends Event {
    void onServiceTypeChanged(View selectedView, ImageView selectIcon, boolean dismissPop, OptionItem2 source);
}
