/*
 * Plays a recorded video in a view placed behind the container's other children, and keeps the
 * play position across lifecycle pauses. attach must come before play. suspendPlayback saves the
 * position and releases the view; restorePlayback then rebuilds the view at index 0 and plays from
 * the saved position.
 */
package com.baidu.consult.video.expertlive;

import android.view.ViewGroup;

import com.baidu.consult.video.activity.ExpertLiveActivity;
import com.baidu.consult.video.widget.LiveReplayVideoView;
import com.baidu.iknow.core.api.VideoCountRequest;

public class ReplayPlayer {
    private ViewGroup container;
    private String videoUrl;
    private LiveReplayVideoView replayView;
    private int playPosition;

    private ExpertLiveActivity activity;

    public ReplayPlayer(ExpertLiveActivity activity) {
        this.activity = activity;
    }

    public void attach(ViewGroup container) {
        this.container = container;

        replayView = new LiveReplayVideoView(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        replayView.setLayoutParams(params);
        replayView.setAspectToFill();
        // Index 0 keeps the video behind overlays, and restorePlayback relies on that index when
        // it removes the old view.
        container.addView(replayView, 0);
    }

    public void play(String url, String vid) {
        // Reports a view for vid. The subscribe call passes no callback, so the result is ignored.
        new VideoCountRequest(vid).prepareParams().subscribe();
        videoUrl = url;
        replayView.play(videoUrl);
    }

    public void onVisibilityChanged(boolean show) {
    }

    public void releasePlayer() {
        if (replayView != null) {
            replayView.release();
        }
    }

    public void restorePlayback() {
        // A saved position of 0 means nothing is restored. A non-null replayView implies attach
        // ran, so container is set.
        if (playPosition != 0 && replayView != null) {
            // recreate the view and continue from the saved position
            container.removeViewAt(0);
            attach(container);
            replayView.play(videoUrl, playPosition);
        }
    }
    
    public void suspendPlayback() {
        if (replayView != null) {
            // The position must be read before release.
            playPosition = replayView.getLastPlayPosition();
            releasePlayer();
        }
    }

    public void pausePlayback() {
        if (replayView != null) {
            replayView.pause();
        }
    }
    public void resumePlayback() {
        if (replayView != null) {
            replayView.resume();
        }
    }

}
