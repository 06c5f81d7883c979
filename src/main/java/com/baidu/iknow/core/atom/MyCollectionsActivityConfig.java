/*
 * Creates a MyCollectionsActivityConfig for a context, and its single factory just calls the
 * constructor and puts no extras on the intent.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class MyCollectionsActivityConfig extends IntentConfig {

    public MyCollectionsActivityConfig(Context context) {
        super(context);
    }

    public static MyCollectionsActivityConfig createConfig(Context context) {

        MyCollectionsActivityConfig c = new MyCollectionsActivityConfig(context);

        return c;
    }
}
