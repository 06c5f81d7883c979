/*
 * Builds the launch config for the order creation page. It passes the topic being ordered, a
 * source-page code and a flag saying whether expert coupons are unavailable.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付创建界面
 */
public class CreateOrderActivityConfig extends IntentConfig {

    public static final String INPUT_TOPIC_BRIEF = "topic_brief";
    public static final String FROM_PAGE = "fromPage";
    public static final String INPUT_EXPERT_COUPON_UNAVAILABLE = "coupon_unavailable";

    /**
     * Source-page codes written under FROM_PAGE. NONE, 100, is the default when no source is
     * given.
     */
    public static final int NONE = 100;
    public static final int EXPERT_DETAIL = 101;
    public static final int HOME_EXPERT = 102;
    public static final int QUESTION_DETAIL = 103;

    /**
     * Retained only in source, so it is dropped at compile time. It tags fromPage parameters
     * without limiting which int values may be passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromPage {
    }

    public CreateOrderActivityConfig(Context context) {
        super(context);
    }

    /**
     * Delegates with fromPage set to NONE. For example, createConfig(ctx, brief, true) writes
     * fromPage 100 and coupon_unavailable true.
     */
    public static CreateOrderActivityConfig createConfig(Context context, NewTopicBrief topicBrief,
            boolean couponUnavailable) {
        return createConfig(context, topicBrief, NONE, couponUnavailable);
    }

    /**
     * All three extras are always written; topicBrief may be null and is stored as given.
     */
    public static CreateOrderActivityConfig createConfig(Context context, NewTopicBrief topicBrief,
            @FromPage int fromPage,
            boolean couponUnavailable) {
        CreateOrderActivityConfig config = new CreateOrderActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_TOPIC_BRIEF, topicBrief);
        intent.putExtra(FROM_PAGE, fromPage);
        intent.putExtra(INPUT_EXPERT_COUPON_UNAVAILABLE, couponUnavailable);
        return config;
    }

}
