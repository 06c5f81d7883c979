/*
 * Shows one video full screen in its own screen and closes when the player is tapped. playVideo
 * passes the url through the intent, and onCreate reads it back and starts playback on the player
 * view. Playback is paused in onStop and the player is released in onDestroy. finish drops full
 * screen and plays the exit animation, so tapping the player and the system finishing the screen
 * both leave the same way.
 */
package com.baidu.consult.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.baidu.consult.video.player.VideoExoPlayerView;

public class FullscreenVideoActivity extends FragmentActivity {

    public static final String INPUT_VIDEO_URL = "url";

    private VideoExoPlayerView playerView;
    private String videoUrl;

    /**
     * Starts this screen with the url as an extra; the enter animation can only be set when the
     * caller is an Activity, so other contexts open it with the default transition.
     */
    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(context, FullscreenVideoActivity.class);
        intent.putExtra(INPUT_VIDEO_URL, url);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.common_fullscreen_in, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);
        videoUrl = getIntent().getStringExtra(INPUT_VIDEO_URL);
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
        }
        playerView = (VideoExoPlayerView) findViewById(R.id.player_view);
        playerView.play(videoUrl);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses rather than releases, so playback can still resume if the screen returns after
        // being stopped.
        playerView.pause();
    }

    @Override
    public void finish() {
        // Forces the window out of full screen before closing, so the screen underneath is not
        // drawn with this window's full-screen flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.finish();
        overridePendingTransition(0, R.anim.common_fullscreen_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player only once the screen is destroyed, after onStop has already paused it.
        playerView.release();
    }
}
