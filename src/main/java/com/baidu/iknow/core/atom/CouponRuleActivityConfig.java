/*
 * Builds the launch config for the coupon rules page; it carries no extras, so createConfig only
 * wraps the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 优惠券规则
 */
public class CouponRuleActivityConfig extends IntentConfig {

    public CouponRuleActivityConfig(Context context) {
        super(context);
    }

    public static CouponRuleActivityConfig createConfig(Context context) {
        CouponRuleActivityConfig config = new CouponRuleActivityConfig(context);
        return config;
    }
}
