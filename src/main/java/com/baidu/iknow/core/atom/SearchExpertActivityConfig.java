/*
 * Offers two createConfig overloads. One adds no extras, and the other stores an expert ID and a
 * question ID.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

public class SearchExpertActivityConfig extends IntentConfig {

    public static final String INPUT_QUESTION_ID = "questionId";
    public static final String INPUT_EXPERT_ID = "expertId";

    public SearchExpertActivityConfig(Context context) {
        super(context);
    }

    public static SearchExpertActivityConfig createConfig(Context context) {
        SearchExpertActivityConfig c = new SearchExpertActivityConfig(context);

        return c;
    }

    /**
     * Both arguments are Strings, expertId first, so swapping them at a call site still compiles
     * but stores each ID under the wrong key.
     */
    public static SearchExpertActivityConfig createConfig(Context context, String expertId,
            String questionId) {
        SearchExpertActivityConfig c = new SearchExpertActivityConfig(context);
        Intent intent = c.getIntent();

        intent.putExtra(INPUT_EXPERT_ID, expertId);
        intent.putExtra(INPUT_QUESTION_ID, questionId);
        return c;
    }
}
