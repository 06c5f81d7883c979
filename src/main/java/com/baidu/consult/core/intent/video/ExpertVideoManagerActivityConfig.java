/*
 * Builds the intent for the video add-or-edit screen. The position extra separates the two cases:
 * -1 means add, and the caller's position means edit. Only the edit form also carries the
 * VideoBrief.
 */
package com.baidu.consult.core.intent.video;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.VideoBrief;

/**
 * 专家视频管理(添加或编辑)
 */
public class ExpertVideoManagerActivityConfig extends IntentConfig {

    public static final String INPUT_VIDEO = "videobrief";
    public static final String INPUT_EDIT_POSITION = "position";

    private ExpertVideoManagerActivityConfig(Context context) {
        super(context);
    }

    /**
     * 添加视频
     */
    public static IntentConfig createConfig(Context context) {
        ExpertVideoManagerActivityConfig config = new ExpertVideoManagerActivityConfig(context);
        // -1 marks add mode. No INPUT_VIDEO extra is put in this form.
        config.getIntent().putExtra(INPUT_EDIT_POSITION,-1);
        return config;
    }

    /**
     * 编辑视频
     */
    public static IntentConfig createConfig(Context context, VideoBrief videoBrief, int position) {
        ExpertVideoManagerActivityConfig config = new ExpertVideoManagerActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_VIDEO, videoBrief);
        // A position of -1 here would match add mode on this key, though the video extra would
        // still be present.
        intent.putExtra(INPUT_EDIT_POSITION, position);
        return config;
    }

}
