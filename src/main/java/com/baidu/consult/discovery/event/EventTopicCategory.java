/*
 * Event callback that carries a newly chosen section and category, dispatched through the two
 * binding classes beside it.
 */
package com.baidu.consult.discovery.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;

public interface EventTopicCategory extends Event {
    void onTopicCategoryChange(SectionItem sectionItem, CategoryInfo categoryInfo);
}
