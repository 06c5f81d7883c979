/*
 * Event callback reporting a changed orderable value as a plain int.
 */
package com.baidu.consult.usercenter.event;

import com.baidu.common.event.Event;

public interface EventOrderableChange extends Event {

    void onOrderableChange(int num);
}
