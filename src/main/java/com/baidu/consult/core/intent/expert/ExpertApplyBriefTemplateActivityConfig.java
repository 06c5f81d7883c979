/*
 * An IntentConfig that sets no extras. createConfig wraps the public constructor and hands back
 * the instance typed as IntentConfig, so callers see no subclass members.
 */
package com.baidu.consult.core.intent.expert;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class ExpertApplyBriefTemplateActivityConfig extends IntentConfig {
    public ExpertApplyBriefTemplateActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context){
        return new ExpertApplyBriefTemplateActivityConfig(context);
    }
}
