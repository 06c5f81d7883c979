/*
 * Builds configs for a question list screen in three modes: creating an order, modifying an order
 * and creating a topic. Each factory puts a fixed title string, a list type and, when given, a
 * question list. It then sets request code 256 and calls setIntentAction(1) on the config.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.QuestionItem;

import java.util.ArrayList;
import java.util.List;

public class QuestionListManagerActivityConfig extends IntentConfig {

    public static final String INPUT_LIST_TYPE = "type";
    public static final String INPUT_TITLE = "title";
    public static final String INPUT_QUESTION_LIST = "question_list";
    /**
     * This has the same string as INPUT_QUESTION_LIST, so the incoming and outgoing lists use one
     * extra name.
     */
    public static final String OUT_QUESTION_LIST = "question_list";
    public static final String INPUT_ORDER_ID = "order_id";

    public static final int TYPE_CREATE_ORDER = 1;
    public static final int TYPE_MODIFY_ORDER = 2;
    public static final int TYPE_CREATE_TOPIC = 3;

    public static final int REQUEST_CODE = 256;

    public QuestionListManagerActivityConfig(Context context) {
        super(context);
    }

    public static QuestionListManagerActivityConfig createOrderQuestionConfig(Context context,
            List<QuestionItem> questionList, String orderId, boolean isCreateOrder) {
        QuestionListManagerActivityConfig c = new QuestionListManagerActivityConfig(context);
        Intent intent = c.getIntent();
        intent.putExtra(INPUT_TITLE, "您请教大咖的问题");
        // isCreateOrder true stores TYPE_CREATE_ORDER (1), and false stores TYPE_MODIFY_ORDER (2).
        if (isCreateOrder) {
            intent.putExtra(INPUT_LIST_TYPE, TYPE_CREATE_ORDER);
        }
        else {
            intent.putExtra(INPUT_LIST_TYPE, TYPE_MODIFY_ORDER);
        }
        intent.putExtra(INPUT_ORDER_ID, orderId);

        // The null check is needed because new ArrayList(null) would throw. With it, a null list
        // just leaves the key absent.
        if (null != questionList) {
            intent.putExtra(INPUT_QUESTION_LIST, new ArrayList<QuestionItem>(questionList));
        }

        // Both factories set the same request code and action value, so the two modes differ only
        // in their extras.
        c.setRequestCode(REQUEST_CODE);
        c.setIntentAction(1);
        return c;
    }

    public static QuestionListManagerActivityConfig createTopicQuestionConfig(Context context,
            List<QuestionItem> topicList) {
        QuestionListManagerActivityConfig c = new QuestionListManagerActivityConfig(context);
        Intent intent = c.getIntent();

        intent.putExtra(INPUT_TITLE, "想了解学员的问题");
        // TYPE_CREATE_TOPIC is 3, and this mode puts no order ID.
        intent.putExtra(INPUT_LIST_TYPE, TYPE_CREATE_TOPIC);

        if (null != topicList) {
            intent.putExtra(INPUT_QUESTION_LIST, new ArrayList<QuestionItem>(topicList));
        }

        c.setRequestCode(REQUEST_CODE);
        c.setIntentAction(1);
        return c;
    }
}
