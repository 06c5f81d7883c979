/*
 * Builds the launch config for the expert essay page. It adds no extras, so createConfig only
 * wraps the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class ExpertEssayActivityConfig extends IntentConfig {

    public ExpertEssayActivityConfig(Context context) {
        super(context);
    }

    public static ExpertEssayActivityConfig createConfig(Context context) {
        ExpertEssayActivityConfig config = new ExpertEssayActivityConfig(context);
        return config;
    }
}
