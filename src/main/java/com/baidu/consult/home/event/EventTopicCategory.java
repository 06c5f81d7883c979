/*
 * Event fired when a topic category changes, with the view and its SectionEntry.
 */
package com.baidu.consult.home.event;

import android.view.View;

import com.baidu.common.event.Event;
import com.baidu.consult.home.entity.SectionEntry;

public interface EventTopicCategory extends Event {
    void onTopicChanged(View selected, SectionEntry topicCategoryItemSource);
}
