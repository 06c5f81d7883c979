/*
 * Offers two createConfig overloads. One adds no extras, and the other puts an order ID under
 * "order_id" and a user ID under "userid".
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

public class OrderExpertCommentUserActivityConfig extends IntentConfig {

    /**
     * This key is "order_id", not the "orderId" used by OrderActivityConfig and
     * MyCouponActivityConfig, so a value stored under one is not found under the other.
     */
    public static final String INPUT_ORDER_ID = "order_id";
    public static final String INPUT_USER_ID = "userid";

    public OrderExpertCommentUserActivityConfig(Context context) {
        super(context);
    }

    public static OrderExpertCommentUserActivityConfig createConfig(Context context) {
        OrderExpertCommentUserActivityConfig c = new OrderExpertCommentUserActivityConfig(
                context);

        return c;
    }

    public static OrderExpertCommentUserActivityConfig createConfig(Context context, String orderid,
            String userid) {

        OrderExpertCommentUserActivityConfig c = new OrderExpertCommentUserActivityConfig(
                context);
        Intent intent = c.getIntent();
        intent.putExtra(INPUT_ORDER_ID, orderid);
        intent.putExtra(INPUT_USER_ID, userid);
        return c;
    }
}
