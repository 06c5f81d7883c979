/*
 * Event callback passing a content string together with its list of ContentItem objects.
 */
package com.baidu.consult.usercenter.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.ContentItem;

import java.util.List;

public interface EventAddJieShao extends Event {
    void onAddJieshao(String content, List<ContentItem> contentItems);
}
