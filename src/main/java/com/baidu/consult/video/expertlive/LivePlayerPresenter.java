/*
 * Plays a live room's RTMP stream in an IjkVideoView inside the expert live activity.
 * initPlayerView must run first: it inflates the player layout and sets info and error listeners.
 * Those listeners switch between the loading bar, the video and the activity's error panel.
 * playStream then starts a stream, and the pause, resume and release methods act on the same view,
 * doing nothing before it exists.
 */
package com.baidu.consult.video.expertlive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.klog.LogDispatcher;
import com.baidu.consult.support.ijkplayer.widget.IjkVideoView;
import com.baidu.consult.video.R;
import com.baidu.consult.video.activity.ExpertLiveActivity;
import com.baidu.iknow.core.model.LssInfo;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/***
 * 专家直播间内播放器的数据处理类
 */
public class LivePlayerPresenter {

    private IjkVideoView playerView;

    private ProgressBar loadingBar;

    private ExpertLiveActivity activity;

    public LivePlayerPresenter(ExpertLiveActivity activity) {
        this.activity = activity;
    }

    /***
     * 初始化播放器视图
     */
    public void initPlayerView(ViewGroup parent) {

        // Clears the container so that repeated calls do not stack players.
        parent.removeAllViews();
        LayoutInflater.from(parent.getContext()).inflate(R.layout.view_expert_live_player, parent, true);

        playerView = (IjkVideoView) parent.findViewById(R.id.ijk_video_view);
        loadingBar = (ProgressBar) parent.findViewById(R.id.expert_live_loading_bar);

        playerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int arg2) {

                LogDispatcher.debug("Test", what + "," + arg2);

                // The video stays INVISIBLE from playStream until its first frame renders. Only
                // then is it shown and the loading bar hidden.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    playerView.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }

                // Buffering start and end only toggle the loading bar; the video stays visible.
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loadingBar.setVisibility(View.VISIBLE);
                }

                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loadingBar.setVisibility(View.GONE);
                }

                return false;
            }
        });

        playerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {

                // The player is stopped, released and hidden before the error panel appears.
                playerView.stopPlayback();
                playerView.release(true);
                playerView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Posted through runOnUiThread; the panel is told whether the network is
                        // currently connected.
                        activity.showErrorPanel(NetworkUtils2.isNetworkConnected());
                    }
                });
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        playerView.toggleAspectRatio();
        playerView.setBackgroundResource(R.color.transparent);
    }

    /***
     * 开始拉流
     */
    public void playStream(LssInfo lssInfo) {

        // Uses the RTMP play address from the stream info; lssInfo must not be null.
        String streamUrl = lssInfo.playrtmp;
        playerView.setVideoPath(streamUrl);
        playerView.start();
        playerView.resume();
        // The loading bar shows and the video stays hidden until the rendering-start info event
        // arrives.
        loadingBar.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 释放播放器资源
     */
    public void releasePlayer() {

        if (playerView != null) {

            playerView.stopPlayback();
            // playerView stays non-null after release, so isPlayerCreated still returns true.
            playerView.release(true);
            playerView.setVisibility(View.GONE);
        }
    }

    /***
     * 判断播放器是否已经创建了
     */
    public boolean isPlayerCreated() {
        // True once initPlayerView has run, even after releasePlayer.
        return playerView != null;
    }

    public void resumePlayback() {
        if (playerView != null) {
            // Resume is called before start; both are skipped if the view was never created.
            playerView.resume();
            playerView.start();
        }
    }

    public void pausePlayback() {
        if (playerView != null) {
            playerView.pause();
        }
    }
}
