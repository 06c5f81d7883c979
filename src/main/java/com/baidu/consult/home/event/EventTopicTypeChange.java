/*
 * Event carrying an int topic type when that type changes.
 */
package com.baidu.consult.home.event;

import com.baidu.common.event.Event;

public interface EventTopicTypeChange extends Event {
    void onTopicTypeChange(int type);
}
