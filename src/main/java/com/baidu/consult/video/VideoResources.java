package com.baidu.consult.video;

/**
 * The resources of the cyberplayer-based video widgets (BaiduVideoView, BaiduVideoController),
 * by name.
 */
public final class VideoResources {

    private VideoResources() {
    }

    public static final class LayoutResources {
        public static final int view_baidu_video = R.layout.view_baidu_video;
        public static final int view_live_replay_video_controller = R.layout.view_live_replay_video_controller;
    }

    public static final class IdResources {
        public static final int video_view = R.id.video_view;
        public static final int video_controller = R.id.video_controller;
        public static final int play = R.id.play;
        public static final int current_time = R.id.current_time;
        public static final int total_time = R.id.total_time;
        public static final int progress = R.id.progress;
        public static final int share = R.id.share;
    }

    public static final class DrawableResources {
        public static final int ic_video_controller_play = R.drawable.ic_video_controller_play;
        public static final int ic_video_controller_stop = R.drawable.ic_video_controller_stop;
    }
}
