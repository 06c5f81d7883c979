/*
 * An IntentConfig subclass that puts no extras on its intent. createConfig only wraps the
 * constructor and returns the result typed as the base IntentConfig.
 */
package com.baidu.consult.core.intent;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 问题排行
 */
public class QuestionListActivityConfig extends IntentConfig {

    public QuestionListActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context) {
        return new QuestionListActivityConfig(context);
    }
}
