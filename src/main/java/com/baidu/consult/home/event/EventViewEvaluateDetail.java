/*
 * Event carrying an expert id string to open evaluation detail.
 */
package com.baidu.consult.home.event;

import com.baidu.common.event.Event;

public interface EventViewEvaluateDetail extends Event {
    void onViewEvaluateDetail(String expertId);
}
