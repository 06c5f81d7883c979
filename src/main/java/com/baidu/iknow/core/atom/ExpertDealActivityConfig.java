/*
 * Builds the launch config for the expert's pending-work screen. It passes counts of pending
 * question-and-answer and topic messages, plus a type index that is -1 when the caller gives none.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

public class ExpertDealActivityConfig extends IntentConfig {
    /**
     * Int count of pending question-and-answer messages.
     */
    public static final String INPUT_DEAL_QA_MSG = "qa_msg_count";
    /**
     * Int count of pending topic messages.
     */
    public static final String INPUT_DEAL_TOPIC_MSG = "topic_msg_count";
    /**
     * Int index, or -1 from the three-argument overload.
     */
    public static final String INPUT_DEAL_TYPE = "deal_type";

    public ExpertDealActivityConfig(Context context) {
        super(context);
    }

    /**
     * For example, createConfig(ctx, 3, 1) writes deal_type -1, qa_msg_count 3 and topic_msg_count
     * 1.
     */
    public static ExpertDealActivityConfig createConfig(Context context,
            int qaMsgCount,
            int topicMsgCount) {
        ExpertDealActivityConfig config = new ExpertDealActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_DEAL_TYPE, -1);
        intent.putExtra(INPUT_DEAL_QA_MSG, qaMsgCount);
        intent.putExtra(INPUT_DEAL_TOPIC_MSG, topicMsgCount);
        return config;
    }

    /**
     * Same as the overload above, but stores the caller's index instead of -1. Neither index nor
     * counts are range-checked.
     */
    public static ExpertDealActivityConfig createConfig(Context context,
            int index,
            int qaMsgCount,
            int topicMsgCount) {
        ExpertDealActivityConfig config = new ExpertDealActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_DEAL_TYPE, index);
        intent.putExtra(INPUT_DEAL_QA_MSG, qaMsgCount);
        intent.putExtra(INPUT_DEAL_TOPIC_MSG, topicMsgCount);
        return config;
    }
}
