/*
 * A single no-argument event, onVideoFinish, implemented by both binding classes.
 */
package com.baidu.consult.video.event;

import com.baidu.common.event.Event;

public interface EventVideoListPlayFinish extends Event {
    void onVideoFinish();
}
