/*
 * Creates a config carrying one comment string, and the factory returns it typed as IntentConfig.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class OrderUserAnonymousCommentActivityConfig extends IntentConfig {

    /**
     * The key string equals OrderUserCommentReviewActivityConfig.INPUT_COMMENT, so both classes
     * store their comment under the same extra name.
     */
    public static final String INPUT_ANONYMOUS_COMMENT = "modify_order_comment_review";

    public OrderUserAnonymousCommentActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context, String anonymousComment) {
        OrderUserAnonymousCommentActivityConfig c = new OrderUserAnonymousCommentActivityConfig(
                context);
        c.getIntent().putExtra(INPUT_ANONYMOUS_COMMENT, anonymousComment);
        return c;
    }
}
