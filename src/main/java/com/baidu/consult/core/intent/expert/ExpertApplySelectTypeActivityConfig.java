/*
 * An IntentConfig with no extras on its intent. The factory createConfig only calls the public
 * constructor and returns the result as its IntentConfig base type.
 */
package com.baidu.consult.core.intent.expert;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

/**
 * 老师申请-选择类型
 */
public class ExpertApplySelectTypeActivityConfig extends IntentConfig {
    public ExpertApplySelectTypeActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context){
        return new ExpertApplySelectTypeActivityConfig(context);
    }
}
