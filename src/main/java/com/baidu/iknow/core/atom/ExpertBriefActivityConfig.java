/*
 * Builds the launch config for a personal profile page. The UserDetail to show is passed under the
 * key "user".
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.UserDetail;

/**
 * 个人信息
 */
public class ExpertBriefActivityConfig extends IntentConfig {

    // UserDetail
    public static final String INPUT_USER_DETAIL = "user";

    public ExpertBriefActivityConfig(Context context) {
        super(context);
    }

    /**
     * The return type is the base IntentConfig. userDetail is written as given, null included.
     */
    public static IntentConfig createConfig(Context context, UserDetail userDetail) {
        ExpertBriefActivityConfig config = new ExpertBriefActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_USER_DETAIL, userDetail);
        return config;
    }
}
