/*
 * Event carrying a uid string to open an expert's brief detail.
 */
package com.baidu.consult.home.event;

import com.baidu.common.event.Event;

public interface EventViewExpertDetailBrief extends Event {
    void onViewExpertDetailBrief(String uid);
}
