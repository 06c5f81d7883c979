/*
 * Builds the launch config for the topic-type screen. The screen receives a TopicServiceInfo and
 * an int edit type under the two keys below.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.TopicServiceInfo;

/**
 * 添加经验类型Activity
 */
public class AddTopicTypeActivityConfig extends IntentConfig {

    /**
     * 输入 {@link com.baidu.iknow.core.model.TopicServiceInfo}
     */
    public static final String INPUT_TOPIC_SERVICE = "input_topic_service";

    /**
     * 输入编辑类型（int）
     */
    public static final String INPUT_EDIT_TYPE = "input_edit_type";

    public AddTopicTypeActivityConfig(Context context) {
        super(context);
    }

    /**
     * editType is stored as given, with no range check, and topicService is put on the intent
     * unchanged, null included.
     */
    public static AddTopicTypeActivityConfig createConfig(Context context,
            TopicServiceInfo topicService, int editType) {
        AddTopicTypeActivityConfig config = new AddTopicTypeActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_TOPIC_SERVICE, topicService);
        intent.putExtra(INPUT_EDIT_TYPE, editType);
        return config;
    }
}
