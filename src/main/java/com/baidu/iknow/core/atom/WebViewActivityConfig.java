/*
 * Builds the launch intent for the web view screen, with the address to load stored as a string
 * extra under the input_url key.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

public class WebViewActivityConfig extends IntentConfig {
    public static final String INPUT_URL = "input_url";

    public WebViewActivityConfig(Context context) {
        super(context);
    }

    public static WebViewActivityConfig createConfig(Context context, String url) {
        WebViewActivityConfig config = new WebViewActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_URL, url);
        return config;
    }
}
