/*
 * Creates a SettingsActivityConfig for a context, and its factory only calls the constructor.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class SettingsActivityConfig extends IntentConfig {

    public SettingsActivityConfig(Context context) {
        super(context);
    }

    public static SettingsActivityConfig createConfig(Context context) {
        SettingsActivityConfig c = new SettingsActivityConfig(context);

        return c;
    }
}
