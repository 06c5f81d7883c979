/*
 * Builds the launch config for the expert profile edit screen. The UserBrief being edited is
 * passed under the key "user".
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.UserBrief;

/**
 * 专家个人信息编辑
 */
public class ExpertEditBriefActivityConfig extends IntentConfig {

    // UserBrief
    public static final String INPUT_USER = "user";

    public ExpertEditBriefActivityConfig(Context context) {
        super(context);
    }

    /**
     * The return type is the base IntentConfig. userBrief is written as given, null included.
     */
    public static IntentConfig createConfig(Context context, UserBrief userBrief) {
        ExpertEditBriefActivityConfig config = new ExpertEditBriefActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_USER, userBrief);
        return config;
    }
}
