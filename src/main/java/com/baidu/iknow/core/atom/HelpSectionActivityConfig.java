/*
 * Builds the launch config for one help section. It passes a title, a subtitle and the section
 * body text as three String extras.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 帮助的section
 */
public class HelpSectionActivityConfig extends IntentConfig {

    public static final String INPUT_TITLE = "input_title";

    public static final String INPUT_SUBTITLE = "input_subtitle";

    public static final String INPUT_SUBCONTENT = "input_subcontent";

    public HelpSectionActivityConfig(Context context) {
        super(context);
    }

    /**
     * All three strings are written as given, with no null or empty check. For example, a null
     * subContent still sets "input_subcontent", with a null value.
     */
    public static HelpSectionActivityConfig createConfig(Context context,
            String title, String subTitle,
            String subContent) {
        HelpSectionActivityConfig config = new HelpSectionActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_SUBTITLE, subTitle);
        intent.putExtra(INPUT_SUBCONTENT, subContent);
        return config;
    }
}
