/*
 * Event contract that carries the adapter position of a tapped local video.
 */
package com.baidu.consult.video;

import com.baidu.common.event.Event;

public interface EventVideoSelect extends Event {
    void onLocalVideoSelected(int position);
}
