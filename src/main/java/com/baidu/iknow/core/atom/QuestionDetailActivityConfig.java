/*
 * Creates a question detail config from either a bare question ID or a QuestionInfoBrief. Both
 * overloads set "questionId", and only the brief overload also stores the brief under
 * "questionInfo".
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.QuestionInfoBrief;

public class QuestionDetailActivityConfig extends IntentConfig {

    public static final String INPUT_QUESTION_ID = "questionId";
    public static final String INPUT_QUESTION_INFO = "questionInfo";

    public QuestionDetailActivityConfig(Context context) {
        super(context);
    }

    public static QuestionDetailActivityConfig createConfig(Context context, String questionId) {
        QuestionDetailActivityConfig c = new QuestionDetailActivityConfig(context);
        Intent intent = c.getIntent();
        intent.putExtra(INPUT_QUESTION_ID, questionId);
        return c;
    }

    public static QuestionDetailActivityConfig createConfig(Context context, QuestionInfoBrief questionInfoBrief) {
        QuestionDetailActivityConfig c = new QuestionDetailActivityConfig(context);
        Intent intent = c.getIntent();
        // Reads the ID from the nested questionInfo field, so the two extras always agree. A null
        // brief or null questionInfo throws NullPointerException before any extra is put.
        intent.putExtra(INPUT_QUESTION_ID, questionInfoBrief.questionInfo.questionId);
        intent.putExtra(INPUT_QUESTION_INFO, questionInfoBrief);
        return c;
    }
}
