/*
 * Declares a "tab" extra key with four page values from 0 to 3. One factory leaves the tab unset
 * and another selects the message page.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class IndexActivityConfig extends IntentConfig {
    public static final String INPUT_TAB = "tab";

    public static final int HOME_PAGE = 0;
    public static final int DISCOVERY_PAGE = 1;
    public static final int MESSAGE_PAGE = 2;
    public static final int USER_CENTER_PAGE = 3;

    public IndexActivityConfig(Context context) {
        super(context);
    }

    public static IndexActivityConfig createConfig(Context context) {
        IndexActivityConfig c = new IndexActivityConfig(context);
        return c;
    }

    public static IndexActivityConfig createMessageConfig(Context context) {
        IndexActivityConfig c = new IndexActivityConfig(context);
        // Stores MESSAGE_PAGE (2) under "tab"; createConfig stores nothing, so after it the key is
        // absent rather than HOME_PAGE.
        c.getIntent().putExtra(INPUT_TAB, MESSAGE_PAGE);
        return c;
    }
}
