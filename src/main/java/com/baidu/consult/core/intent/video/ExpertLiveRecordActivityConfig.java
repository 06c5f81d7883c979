/*
 * Intent configuration that carries no extras. The constructor is public, and createConfig only
 * wraps it, returning the instance typed as IntentConfig.
 */
package com.baidu.consult.core.intent.video;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 络课录制页面
 */
public class ExpertLiveRecordActivityConfig extends IntentConfig {


    public ExpertLiveRecordActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context) {
        return new ExpertLiveRecordActivityConfig(context);
    }
}
