/*
 * An IntentConfig that adds no extras. The private constructor means instances come only from
 * createConfig, which returns them as a plain IntentConfig.
 */
package com.baidu.consult.core.intent.video;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 课程列表
 */
public class VideoPlayListActivityConfig extends IntentConfig {


    private VideoPlayListActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context) {
        return new VideoPlayListActivityConfig(context);
    }

}
