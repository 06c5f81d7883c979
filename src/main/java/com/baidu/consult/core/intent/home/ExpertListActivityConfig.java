/*
 * Builds the intent that opens a list screen with the given section items and a source-page
 * number. Unlike most configs here, createConfig returns the concrete subclass type.
 */
package com.baidu.consult.core.intent.home;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师列表
 */
public class ExpertListActivityConfig extends IntentConfig {

    /**
     * This key is public so the receiving screen can read the section list back under the same
     * name.
     */
    public static final String INPUT_SECTION = "section";
    public ExpertListActivityConfig(Context context) {
        super(context);
    }

    public static ExpertListActivityConfig createConfig(Context context, List<SectionItem> section, int FromPage) {
        ExpertListActivityConfig config = new ExpertListActivityConfig(context);
        Intent intent = config.getIntent();
        // Copies the list into a new ArrayList, which is Serializable, so callers may pass any
        // List implementation. A null section throws a NullPointerException here.
        intent.putExtra(INPUT_SECTION, new ArrayList(section));
        intent.putExtra("fromPage",FromPage);
        return config;
    }

    public static ExpertListActivityConfig createConfig(Context context, List<SectionItem> section) {
       // Without a source page, the value 100 is stored under "fromPage".
       return createConfig(context,section,100);
    }

}
