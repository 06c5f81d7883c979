package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 添加、修改专家介绍
 */
public class AddJieShaoActivityConfig extends IntentConfig {

    /**
     * The keys AddJieShaoActivityExtraInjector reads.
     */
    public static final String INPUT_JIESHAO = "input_jieshao";
    public static final String INPUT_ORDABLE = "input_ordable";
    public static final String INPUT_SYNC = "input_sync";

    public AddJieShaoActivityConfig(Context context) {
        super(context);
    }

    /**
     * jieshao is the current introduction (may be null); ordable goes to the server with it when
     * sync is true, otherwise the text only goes back to the caller.
     */
    public static AddJieShaoActivityConfig createConfig(Context context, String jieshao, int ordable,
            boolean sync) {
        AddJieShaoActivityConfig config = new AddJieShaoActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_JIESHAO, jieshao);
        intent.putExtra(INPUT_ORDABLE, ordable);
        intent.putExtra(INPUT_SYNC, sync);
        return config;
    }
}
