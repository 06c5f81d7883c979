/*
 * Packs an order detail, a topic brief and a create-or-modify flag into one config under three
 * "modify_" keys. The factory returns it typed as IntentConfig.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.OrderDetail;

public class OrderUserModifyActivityConfig extends IntentConfig {

    public static final String MODIFY_ORDER_DETAIL = "modify_order_detail";
    public static final String MODIFY_TOPIC_BRIEF = "modify_topic_brief";
    public static final String MODIFY_IS_CREATE_ORDER = "modify_is_create";

    public OrderUserModifyActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context, OrderDetail order,
            NewTopicBrief topic, boolean isCreateOrder) {
        OrderUserModifyActivityConfig c = new OrderUserModifyActivityConfig(context);
        Intent intent = c.getIntent();
        intent.putExtra(MODIFY_ORDER_DETAIL, order);
        intent.putExtra(MODIFY_TOPIC_BRIEF, topic);
        // The flag is stored as given. The order and topic above are put without null checks, so
        // either may be stored as null.
        intent.putExtra(MODIFY_IS_CREATE_ORDER, isCreateOrder);
        return c;
    }
}
