/*
 * Event raised when a category cell is tapped, carrying its item and label view.
 */
package com.baidu.consult.video.event;

import android.widget.TextView;

import com.baidu.common.event.Event;
import com.baidu.consult.video.adapter.item.CategoryItem;

public interface EventCategoryItemSelect extends Event {
    void onCategorySelected(CategoryItem source, TextView name);
}
