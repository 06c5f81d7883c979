/*
 * Creates a config carrying one OrderDetail under "order". The factory passes the object to
 * putExtra without any null check.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.OrderDetail;

public class OrderUserCommentActivityConfig extends IntentConfig {

    public static final String INPUT_ORDER = "order";

    public OrderUserCommentActivityConfig(Context context) {
        super(context);
    }

    public static OrderUserCommentActivityConfig createConfig(Context context, OrderDetail order) {
        OrderUserCommentActivityConfig c = new OrderUserCommentActivityConfig(context);
        c.getIntent().putExtra(INPUT_ORDER, order);
        return c;
    }
}
