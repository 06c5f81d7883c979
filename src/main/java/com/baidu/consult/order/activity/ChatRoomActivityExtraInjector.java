/*
 * Copies the five extras named title, orderId, toUid, status and orderStage from the
 * ServiceProvider into the activity's package-private fields. An extra that is absent leaves its
 * field as it was, so a missing status or orderStage stays 0 and a missing string stays null. The
 * returned map gets no entries here.
 */
package com.baidu.consult.order.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EXTRA注入器: fills ChatRoomActivity from the extras that ChatRoomActivityConfig puts.
 */
public class ChatRoomActivityExtraInjector implements ExtraInjector<ChatRoomActivity> {

    @Override
    public Map<String, Object> inject(final ChatRoomActivity target, final ServiceProvider finder) {
        // A LinkedHashMap would keep insertion order, but nothing is put into it.
        Map<String, Object> delegates = new LinkedHashMap<String, Object>();
        String title = finder.getService(String.class, "title");
        if (title != null) {
            target.title = title;
        }
        String orderId = finder.getService(String.class, "orderId");
        if (orderId != null) {
            target.orderId = orderId;
        }
        String toUid = finder.getService(String.class, "toUid");
        if (toUid != null) {
            target.toUid = toUid;
        }
        Integer status = finder.getService(Integer.class, "status");
        if (status != null) {
            target.status = status;
        }
        Integer orderStage = finder.getService(Integer.class, "orderStage");
        if (orderStage != null) {
            target.orderStage = orderStage;
        }
        return delegates;
    }
}
