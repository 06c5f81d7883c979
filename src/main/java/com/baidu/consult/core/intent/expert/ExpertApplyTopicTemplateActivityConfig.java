/*
 * Intent configuration that carries no extras. createConfig wraps the public constructor and
 * returns the instance under its IntentConfig base type, with nothing else set.
 */
package com.baidu.consult.core.intent.expert;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class ExpertApplyTopicTemplateActivityConfig extends IntentConfig {
    public ExpertApplyTopicTemplateActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context){
        return new ExpertApplyTopicTemplateActivityConfig(context);
    }
}
