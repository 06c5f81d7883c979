/*
 * Wraps an ACTION_VIEW intent for a URI string in an IntentConfig, so an external link goes
 * through the same config path as the app's own pages.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.common.intent.IntentConfig;

/**
 * Action View Intent
 */
public class ActionViewIntentConfig extends IntentConfig {

    public ActionViewIntentConfig(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * No component is set, so which activity opens depends on what handles the parsed URI.
     */
    public static ActionViewIntentConfig createConfig(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ActionViewIntentConfig config = new ActionViewIntentConfig(context, intent);
        return config;
    }
}
