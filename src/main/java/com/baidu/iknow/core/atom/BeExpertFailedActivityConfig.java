/*
 * Builds the launch config for the page shown when an expert application fails. It passes the
 * failure reason as a single String extra.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 申请专家失败页面
 */
public class BeExpertFailedActivityConfig extends IntentConfig {

    // 失败原因是个String
    public static final String INPUT_REASON = "input_reason";

    public BeExpertFailedActivityConfig(Context context) {
        super(context);
    }

    /**
     * reason is put as given; a null reason still writes the key, with a null value.
     */
    public static BeExpertFailedActivityConfig createConfig(Context context, String reason) {
        BeExpertFailedActivityConfig config = new BeExpertFailedActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_REASON, reason);
        return config;
    }
}
