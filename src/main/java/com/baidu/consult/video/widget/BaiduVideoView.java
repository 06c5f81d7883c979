/*
 * Video widget that inflates a BVideoView together with a BaiduVideoController and links them, so
 * callers only pass a URL to play and call destroy to stop. The controller is bound during
 * construction, so it is ready before the first play call.
 */
package com.baidu.consult.video.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.baidu.consult.video.VideoResources;
import com.baidu.cyberplayer.core.BVideoView;

public class BaiduVideoView extends FrameLayout {
    private BVideoView videoView;
    private BaiduVideoController videoController;

    public BaiduVideoView(@NonNull Context context) {
        this(context, null);
    }

    public BaiduVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(VideoResources.LayoutResources.view_baidu_video, this, true);
        videoView = (BVideoView) findViewById(VideoResources.IdResources.video_view);
        videoController = (BaiduVideoController) findViewById(VideoResources.IdResources.video_controller);

        videoController.setVideoView(videoView);
        // Returns true for every error and takes no other action, so this view shows no message
        // and makes no retry.
        videoView.setOnErrorListener(new BVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                return true;
            }
        });
    }

    public void play(String url) {
        // The path is set before start, so playback begins on the new source.
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void showShareBtn(boolean isShowShareBtn) {
        videoController.showShareBtn(isShowShareBtn);
    }

    public void destroy() {
        // Stops the player only; the inflated views stay in place.
        videoView.stopPlayback();
    }
}
