package com.baidu.consult.event;

import com.baidu.common.event.Event;

/**
 * The interface Event order user change .
 */
public interface EventOrderUserAnonymousComment extends Event {

    /**
     * on order user anonymous comment change
     *
     * @param anonymousComment 匿名评价
     */
    void onOrderUserAnonymousCommentChange(String anonymousComment);

}
