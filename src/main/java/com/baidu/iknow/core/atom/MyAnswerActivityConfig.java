/*
 * Intent config for the my-answer screen, built through createConfig from a context.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class MyAnswerActivityConfig extends IntentConfig {
    /**
     * Two int constants with values 1 and 2; nothing in this class reads them.
     */
    public static final int WAIT_ANSWER = 1;
    public static final int HAVE_ANSWER = 2;

    public MyAnswerActivityConfig(Context context) {
        super(context);
    }

    public static MyAnswerActivityConfig createConfig(Context context) {
        return new MyAnswerActivityConfig(context);
    }
}
