/*
 * Event for a sort-type choice. It carries the view, its icon, a dismiss-popup flag and the chosen
 * LabelItem.
 */
package com.baidu.consult.home.event;

import android.view.View;
import android.widget.ImageView;

import com.baidu.common.event.Event;
import com.baidu.consult.home.entity.LabelItem;

public interface EventSortTpyeChanged extends Event {
    void onSortTypeSelected(View selectedView, ImageView selectIcon, boolean dismissPop, LabelItem source);
}
