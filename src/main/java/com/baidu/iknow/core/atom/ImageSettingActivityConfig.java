/*
 * Creates an ImageSettingActivityConfig for a context, and its factory only calls the constructor
 * and adds no intent extras.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class ImageSettingActivityConfig extends IntentConfig {

    public ImageSettingActivityConfig(Context context) {
        super(context);
    }

    public static ImageSettingActivityConfig createConfig(Context context) {
        ImageSettingActivityConfig c = new ImageSettingActivityConfig(context);

        return c;
    }
}
