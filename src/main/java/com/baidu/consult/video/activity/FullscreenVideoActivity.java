/*
 * Plays a single video full screen from the injected videoUrl and closes on any touch. The
 * package-private playVideoId and videoUrl fields are filled by
 * FullscreenVideoActivityExtraInjector and must be set before onCreate reads them. When an id is
 * present, a VideoCountRequest is sent once. The player view is then attached and started after a
 * 100 ms delay, resumed in onStart, paused in onStop and released in onDestroy.
 */
package com.baidu.consult.video.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.video.R;
import com.baidu.consult.video.widget.LiveReplayVideoView;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.api.VideoCountRequest;
import com.baidu.iknow.core.support.HashUtils;

/**
 * 全屏播放视频
 */
public class FullscreenVideoActivity extends KsBaseActivity {

    String playVideoId;
    String videoUrl;
    private ViewGroup container;
    private LiveReplayVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);

        // With no URL the activity ends before any view is built, which leaves videoView null; the
        // null check in onDestroy covers that path.
        if (HashUtils.isEmpty((CharSequence) videoUrl)) {
            finish();
            return;
        }

        container = (ViewGroup) findViewById(R.id.activity_fullscreen_video);

        if (!HashUtils.isEmpty((CharSequence) playVideoId)) {
            VideoCountRequest request = new VideoCountRequest(playVideoId);
            // The request is subscribed with no handlers, so its result is not used here.
            request.prepareParams().subscribe();
        }

        videoView = new LiveReplayVideoView(this);
        videoView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Attaching and playing are posted 100 ms later on the container; index 0 places the
        // player behind the container's other children.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.addView(videoView, 0);
                videoView.play(videoUrl);
            }
        }, 100L);

        // Any touch closes the screen, and returning false leaves the event unconsumed.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FullscreenVideoActivity.this.finish();
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        videoView.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.pause();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    /**
     * FLAG_FORCE_NOT_FULLSCREEN is set before finishing, and the exit then runs
     * common_fullscreen_out with no enter animation.
     */
    @Override
    public void finish() {
        // reset flags to before set flags
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.finish();
        overridePendingTransition(0, R.anim.common_fullscreen_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }
}
