/*
 * An Event callback that delivers the whole CategoryInfo list in one call, forwarded by both
 * binding classes.
 */
package com.baidu.consult.core.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.CategoryInfo;

import java.util.List;

/**
 * 已选标签发生变化时触发的通知
 */
public interface EventTagSelect extends Event{
    void onTagSelected(List<CategoryInfo> tag);
}
