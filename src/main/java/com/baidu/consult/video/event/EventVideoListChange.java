/*
 * Events for adding a video, or editing one at a given position.
 */
package com.baidu.consult.video.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.VideoBrief;

public interface EventVideoListChange extends Event {
    void onVideoAdd(VideoBrief videoBrief);

    void onVideoEdit(VideoBrief videoBrief, int position);
}
