/*
 * An IntentConfig that sets no extras. The private constructor leaves createConfig as the sole way
 * to build one, and it returns the instance under its base type.
 */
package com.baidu.consult.core.intent.video;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 专家视频列表
 */
public class ExpertVideoListActivityConfig extends IntentConfig {


    private ExpertVideoListActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context) {
        return new ExpertVideoListActivityConfig(context);
    }

}
