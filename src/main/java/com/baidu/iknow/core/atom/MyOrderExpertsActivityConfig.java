/*
 * Creates a config carrying one boolean under "is_expert". The only factory always writes it,
 * exactly as the caller passes it, so the key is never left unset by this class.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;

public class MyOrderExpertsActivityConfig extends IntentConfig {

    public static final String INPUT_ISEXPERT = "is_expert";

    public MyOrderExpertsActivityConfig(Context context) {
        super(context);
    }

    public static MyOrderExpertsActivityConfig createConfig(Context context, boolean isExpert) {
        MyOrderExpertsActivityConfig c = new MyOrderExpertsActivityConfig(context);

        c.getIntent().putExtra(MyOrderExpertsActivityConfig.INPUT_ISEXPERT, isExpert);
        return c;
    }
}
