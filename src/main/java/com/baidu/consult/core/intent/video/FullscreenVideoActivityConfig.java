/*
 * Builds the full-screen player intent from a video URL and an optional video id. Both factories
 * put the id key, using an empty string when no id is given.
 */
package com.baidu.consult.core.intent.video;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

/**
 * 全屏播放视频页面，针对课程&视频
 */
public class FullscreenVideoActivityConfig extends IntentConfig {

    public static final String INPUT_VIDEO_URL = "url";

    public static final String INPUT_VIDEO_ID = "play_video_ID";

    private FullscreenVideoActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context, String url, String video_ID) {
        IntentConfig config = new FullscreenVideoActivityConfig(context);
        Intent intent = config.getIntent();
        // putExtra stores a null url as is, so reading it back yields null.
        intent.putExtra(INPUT_VIDEO_URL, url);
        intent.putExtra(INPUT_VIDEO_ID,video_ID);
        return config;
    }

    public static IntentConfig createConfig(Context context, String url) {
        IntentConfig config = new FullscreenVideoActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_VIDEO_URL, url);
        intent.putExtra(INPUT_VIDEO_ID,"");
        return config;
    }

}
