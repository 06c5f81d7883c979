/*
 * An IntentConfig with no extras. The constructor is private, so createConfig is the only way to
 * obtain one, and it returns the instance as a plain IntentConfig.
 */
package com.baidu.consult.core.intent.video;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 络课列表
 */
public class ExpertLiveListActivityConfig extends IntentConfig {

    private ExpertLiveListActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context) {
        return new ExpertLiveListActivityConfig(context);
    }
}
