/*
 * Event callback with no arguments, forwarded alongside the balance event by both binding classes.
 */
package com.baidu.consult.wallet.event;

import com.baidu.common.event.Event;

public interface EventGetBanlanceSuccess extends Event {

    void onGetBanlanceSuccess();

}
