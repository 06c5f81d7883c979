/*
 * Creates a config carrying the question text under "content". The string is stored as passed,
 * with no null or empty check.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class QuestionAskActivityConfig extends IntentConfig {

    public static final String INPUT_ASK_CONTENT = "content";

    public QuestionAskActivityConfig(Context context) {
        super(context);
    }

    public static QuestionAskActivityConfig createConfig(Context context, String content) {
        QuestionAskActivityConfig c = new QuestionAskActivityConfig(context);
        c.getIntent().putExtra(QuestionAskActivityConfig.INPUT_ASK_CONTENT, content);
        return c;
    }

}
