/*
 * Forwards a topic category change to the inherited notifyTail, passing the EventTopicCategory
 * interface, the method name as a string, and both arguments unchanged.
 */
package com.baidu.consult.discovery.event;

import com.baidu.common.event.EventCenterInvoker;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;

public class EventBindingNotifyTail extends EventCenterInvoker implements EventTopicCategory {
    @Override
    public void onTopicCategoryChange(SectionItem sectionItem, CategoryInfo categoryInfo) {
        notifyTail(EventTopicCategory.class, "onTopicCategoryChange", sectionItem, categoryInfo);
    }

}
