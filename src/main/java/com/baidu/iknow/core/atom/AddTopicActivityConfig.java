/*
 * Builds the launch config for adding or editing a topic. It carries the topic to start from and a
 * flag saying whether the result should be synced to the server.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;

/**
 * 添加，修改经验
 */
public class AddTopicActivityConfig extends IntentConfig {

    public static final String INPUT_TOPIC = "input_topic";
    public static final String INPUT_SYNC_TO_SERVER = "input_syncserver";

    public AddTopicActivityConfig(Context context) {
        super(context);
    }

    /**
     * Both values go on the Intent that getIntent() returns. The boolean is always written, so a
     * receiver can tell false from absent only if it reads with a default.
     */
    public static AddTopicActivityConfig createConfig(Context context, NewTopicBrief topic,
            boolean isSyncToServer) {
        AddTopicActivityConfig config = new AddTopicActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_TOPIC, topic);
        intent.putExtra(INPUT_SYNC_TO_SERVER, isSyncToServer);
        return config;
    }
}
