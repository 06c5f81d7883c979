/*
 * Declares a "view_expert" key constant and a factory that builds the config by calling the
 * constructor. The factory puts no extra, including under that key.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class MyViewExpertActivityConfig extends IntentConfig {

    public static final String INPUT_VIEW_EXPERT = "view_expert";

    public MyViewExpertActivityConfig(Context context) {
        super(context);
    }

    public static MyViewExpertActivityConfig createConfig(Context context) {

        MyViewExpertActivityConfig c = new MyViewExpertActivityConfig(context);

        return c;
    }
}
