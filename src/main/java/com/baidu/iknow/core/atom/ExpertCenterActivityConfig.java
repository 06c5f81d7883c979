/*
 * Intent config for the expert center screen; createConfig simply wraps the constructor with the
 * given context.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class ExpertCenterActivityConfig extends IntentConfig {
    public ExpertCenterActivityConfig(Context context) {
        super(context);
    }

    public static ExpertCenterActivityConfig createConfig(Context context) {
        return new ExpertCenterActivityConfig(context);
    }
}
