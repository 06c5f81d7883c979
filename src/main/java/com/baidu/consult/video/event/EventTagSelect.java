/*
 * Event contract whose one callback hands listeners the list of category tags that were selected.
 */
package com.baidu.consult.video.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.CategoryInfo;

import java.util.List;

public interface EventTagSelect extends Event
{
    void onTagSelected(List<CategoryInfo> tags);
}
