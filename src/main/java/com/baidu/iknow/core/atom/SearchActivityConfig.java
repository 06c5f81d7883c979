/*
 * Creates a SearchActivityConfig for a context, and its factory adds no intent extras.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class SearchActivityConfig extends IntentConfig {

    public SearchActivityConfig(Context context) {
        super(context);
    }

    public static SearchActivityConfig createConfig(Context context) {
        SearchActivityConfig c = new SearchActivityConfig(context);
        return c;
    }
}
