/*
 * Creates a MyQuestionActivityConfig for a context, and its factory only calls the constructor and
 * adds no extras.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class MyQuestionActivityConfig extends IntentConfig {

    public MyQuestionActivityConfig(Context context) {
        super(context);
    }

    public static MyQuestionActivityConfig createConfig(Context context) {

        MyQuestionActivityConfig c = new MyQuestionActivityConfig(context);

        return c;
    }
}
