/*
 * Events on an expert live list entry: deleting it or entering it.
 */
package com.baidu.consult.video.event;

import com.baidu.common.event.Event;
import com.baidu.consult.video.adapter.item.ExpertLiveItem;

public interface EventExpertLiveListAction extends Event {
    void onDeleteExpertLive(ExpertLiveItem source);

    void onEnterExpertLive(ExpertLiveItem source);
}
