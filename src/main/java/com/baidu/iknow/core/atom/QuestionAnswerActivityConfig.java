/*
 * Two factories share the "isPatch" flag. createAnswerConfig stores false with an AnswerBrief and
 * question ID. createPatchConfig stores true with a question ID, answer ID and remaining patch
 * count. The flag tells the two key sets apart: the answer variant sets no answer ID or count, and
 * the patch variant sets no AnswerBrief.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.AnswerBrief;

public class QuestionAnswerActivityConfig extends IntentConfig {

    public static final String INPUT_ANSWER = "input_answer";
    public static final String INPUT_QUESTION_ID = "questionId";
    public static final String INPUT_ANSWER_ID = "answerId";
    public static final String INPUT_IS_PATCH = "isPatch";
    public static final String INPUT_REMAIN_PATCH_NUM = "remainPatchNum";

    public static final int PAGE_WAITING_ANSWER = 0;
    public static final int PAGE_QUESTION_DETAIL = 1;

    public QuestionAnswerActivityConfig(Context context) {
        super(context);
    }

    public static QuestionAnswerActivityConfig createAnswerConfig(Context context, String questionId, AnswerBrief answerBrief) {

        QuestionAnswerActivityConfig c = new QuestionAnswerActivityConfig(context);
        Intent intent = c.getIntent();

        intent.putExtra(INPUT_ANSWER, answerBrief);
        intent.putExtra(INPUT_QUESTION_ID, questionId);
        // Writing false explicitly keeps the key present, so its value does not depend on a
        // reader's default.
        intent.putExtra(INPUT_IS_PATCH, false);
        return c;
    }

    public static QuestionAnswerActivityConfig createPatchConfig(Context context, String questionId, String answerId,
            int remainNum) {
        QuestionAnswerActivityConfig c = new QuestionAnswerActivityConfig(context);
        Intent intent = c.getIntent();

        intent.putExtra(INPUT_QUESTION_ID, questionId);
        intent.putExtra(INPUT_ANSWER_ID, answerId);
        // remainNum is stored unchecked, so zero or negative counts pass through as given.
        intent.putExtra(INPUT_REMAIN_PATCH_NUM, remainNum);
        intent.putExtra(INPUT_IS_PATCH, true);
        return c;
    }

}
