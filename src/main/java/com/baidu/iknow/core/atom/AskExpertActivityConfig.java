/*
 * Builds the launch config for the ask-expert page. The three createConfig overloads each fill a
 * different set of keys: none; question id and question text; or chosen expert and source page. A
 * reader of the intent must therefore check which keys are present.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;

/**
 * 找专家帮助
 */
public class AskExpertActivityConfig extends IntentConfig {

    /**
     * {@link UserBrief}
     */
    public static final String INPUT_SELECTED_EXPERT = "expert";

    /**
     * Int source-page value, written only by the expert overload.
     */
    public static final String INPUT_FROM_PAGE = "from";

    /**
     * Set together with INPUT_QUESTION_CONTENT, only by the QuestionDetail overload.
     */
    public static final String INPUT_QUESTION_ID = "questionId";

    public static final String INPUT_QUESTION_CONTENT = "questionContent";

    public AskExpertActivityConfig(Context context) {
        super(context);
    }

    /**
     * No extras are added here; the value returned by getIntent() is not used.
     */
    public static AskExpertActivityConfig createConfig(Context context) {
        AskExpertActivityConfig config = new AskExpertActivityConfig(context);
        config.getIntent();
        return config;
    }

    /**
     * detail must be non-null because its fields are read directly. Only questionId and question
     * are copied.
     */
    public static AskExpertActivityConfig createConfig(Context context, QuestionDetail detail) {
        AskExpertActivityConfig config = new AskExpertActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_QUESTION_ID, detail.questionId);
        intent.putExtra(INPUT_QUESTION_CONTENT, detail.question);
        return config;
    }


    /**
     * fromPage is stored as a raw int with no check.
     */
    public static AskExpertActivityConfig createConfig(Context context, UserBrief expert,
            int fromPage) {
        AskExpertActivityConfig config = new AskExpertActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_SELECTED_EXPERT, expert);
        intent.putExtra(INPUT_FROM_PAGE, fromPage);
        return config;
    }
}
