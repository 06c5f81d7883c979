/*
 * Event reporting a deleted video together with its int position.
 */
package com.baidu.consult.video.event;

import com.baidu.common.event.Event;
import com.baidu.iknow.core.model.VideoBrief;

public interface EventExpertVideoDelete extends Event {
    void onVideoDeleted(VideoBrief videoBrief, int position);
}
