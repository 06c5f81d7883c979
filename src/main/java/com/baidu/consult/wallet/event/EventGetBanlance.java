/*
 * Event callback carrying a balance string and an int; the binding classes name these parameters
 * amount and paytype.
 */
package com.baidu.consult.wallet.event;

import com.baidu.common.event.Event;

public interface EventGetBanlance extends Event {
    void onGetBanlance(String balance, int number);
}
