/*
 * Builds the launch config for the expert profile management screen. createConfig passes the
 * UserDetail and a flag saying whether edits should be synced to the server.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.UserDetail;

/**
 * 专家个人信息管理
 */
public class ExpertBriefManagerActivityConfig extends IntentConfig {

    // 用户信息，类型是 UserDetail
    public static final String INPUT_USER = "user";
    /**
     * Written by createConfig together with INPUT_USER.
     */
    public static final String INPUT_SYNC_TO_SERVER = "input_sync";
    /**
     * Not written by createConfig in this class.
     */
    public static final String INPUT_CONTENT_ITEM = "input_content_item";
    /**
     * Not written by createConfig in this class either.
     */
    public static final String INPUT_ORDABLE = "orderable";

    public ExpertBriefManagerActivityConfig(Context context) {
        super(context);
    }

    /**
     * Both extras are always set, so the sync flag is present even when false.
     */
    public static ExpertBriefManagerActivityConfig createConfig(Context context,
            UserDetail userDetail,
            boolean isSyncToServer) {
        ExpertBriefManagerActivityConfig config = new ExpertBriefManagerActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_USER, userDetail);
        intent.putExtra(INPUT_SYNC_TO_SERVER, isSyncToServer);
        return config;
    }
}
