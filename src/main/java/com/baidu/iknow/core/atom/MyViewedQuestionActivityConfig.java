/*
 * Creates a MyViewedQuestionActivityConfig for a context, and its single factory only calls the
 * constructor and adds no intent extras.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class MyViewedQuestionActivityConfig extends IntentConfig {

    public MyViewedQuestionActivityConfig(Context context) {
        super(context);
    }

    public static MyViewedQuestionActivityConfig createConfig(Context context) {
        MyViewedQuestionActivityConfig c = new MyViewedQuestionActivityConfig(context);

        return c;
    }
}
