package com.baidu.consult.event;

import com.baidu.common.event.Event;

/**
 * The interface Event order change page.
 */
public interface EventOrderChangePage extends Event {

    /**
     * 跳转页面
     */
    void onEventJumpToPage();

}
