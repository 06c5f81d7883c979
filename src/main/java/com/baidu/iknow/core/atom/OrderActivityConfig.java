/*
 * Creates a config holding one order ID string under "orderId". The value goes to putExtra
 * unchecked, so a null ID is stored as null.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class OrderActivityConfig extends IntentConfig {

    public static final String INPUT_ORDER_ID = "orderId";

    public OrderActivityConfig(Context context) {
        super(context);
    }

    public static OrderActivityConfig createConfig(Context context, String orderid) {
        OrderActivityConfig c = new OrderActivityConfig(context);
        c.getIntent().putExtra(OrderActivityConfig.INPUT_ORDER_ID, orderid);
        return c;
    }
}
