/*
 * Builds the launch config for the page that asks the user to complete their profile. One boolean
 * says whether the user came from the order flow.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 请完善个人信息
 */
public class BasicInformationActivityConfig extends IntentConfig {

    public static final String INPUT_IS_FROM_ORDER = "isOrder";

    public BasicInformationActivityConfig(Context context) {
        super(context);
    }

    /**
     * isOrder is always written, so the key is present for both true and false.
     */
    public static BasicInformationActivityConfig createConfig(Context context, boolean isOrder) {
        BasicInformationActivityConfig config = new BasicInformationActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_IS_FROM_ORDER, isOrder);
        return config;
    }
}
