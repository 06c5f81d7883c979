package com.baidu.consult.event;

import com.baidu.common.event.Event;
import com.baidu.consult.item.OptionListItem;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OptionItem;

/**
 * The interface Event order goto confirm.
 */
public interface EventOrderGotoConfirm extends Event {

    /**
     * on goto confirm status
     */
    void onGotoConfirm(OrderBundle orderBundle);

    /**
     * Both binders send this under EventOrderGotoConfirm.class, so only listeners of this
     * interface receive it.
     */
    void onExpertPickLocation(OptionListItem item, OptionItem option);
}
