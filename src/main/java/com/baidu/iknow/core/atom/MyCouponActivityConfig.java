/*
 * Builds coupon configs in three variants that differ by the integer stored under "type".
 * createConfig stores -1, createOrderConfig stores 0 and createAskConfig stores 1. Only the order
 * variant sets an order ID, and only the order and ask variants set a selected coupon.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.CouponBrief;

public class MyCouponActivityConfig extends IntentConfig {

    public static final String INPUT_COUPON_TYPE = "type";
    public static final String INPUT_ORDER_ID = "orderId";
    public static final String INPUT_SELECTED_COUPON = "coupon";

    public MyCouponActivityConfig(Context context) {
        super(context);
    }

    public static MyCouponActivityConfig createConfig(Context context) {

        MyCouponActivityConfig c = new MyCouponActivityConfig(context);
        Intent i = c.getIntent();
        // The plain variant writes -1 and adds no order or coupon extra, so those keys stay
        // absent.
        i.putExtra(INPUT_COUPON_TYPE, -1);

        return c;
    }

    public static MyCouponActivityConfig createOrderConfig(Context context, String orderId, CouponBrief coupon) {

        MyCouponActivityConfig c = new MyCouponActivityConfig(context);
        Intent i = c.getIntent();
        i.putExtra(INPUT_ORDER_ID, orderId);
        // The order ID and coupon are put without null checks, and the type value 0 is written
        // last.
        i.putExtra(INPUT_SELECTED_COUPON, coupon);
        i.putExtra(INPUT_COUPON_TYPE, 0);
        return c;
    }

    public static MyCouponActivityConfig createAskConfig(Context context, CouponBrief coupon) {

        MyCouponActivityConfig c = new MyCouponActivityConfig(context);
        Intent i = c.getIntent();
        i.putExtra(INPUT_SELECTED_COUPON, coupon);
        i.putExtra(INPUT_COUPON_TYPE, 1);
        return c;
    }
}
