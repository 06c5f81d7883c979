/*
 * Creates a ModifyInformationActivityConfig for a context, and its single factory just calls the
 * constructor and puts no extras on the intent.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class ModifyInformationActivityConfig extends IntentConfig {
    public ModifyInformationActivityConfig(Context context) {
        super(context);
    }

    public static ModifyInformationActivityConfig createConfig(Context context) {
        ModifyInformationActivityConfig c = new ModifyInformationActivityConfig(context);
        return c;
    }
}
