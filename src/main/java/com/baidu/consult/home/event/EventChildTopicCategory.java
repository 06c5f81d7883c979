/*
 * Event fired when a child category changes. It carries the view, its icon, the checked state and
 * the CategoryEntry behind it.
 */
package com.baidu.consult.home.event;

import android.view.View;
import android.widget.ImageView;

import com.baidu.common.event.Event;
import com.baidu.consult.home.entity.CategoryEntry;

public interface EventChildTopicCategory extends Event {
    void onChildTopicChanged(View selected, ImageView itemIcon, boolean checked,
                             CategoryEntry topicChildCategoryItemSource);
}
