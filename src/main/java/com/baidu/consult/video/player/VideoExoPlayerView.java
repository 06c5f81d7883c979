/*
 * A FrameLayout that shows video from a SimpleExoPlayer obtained from a PlayerManager. It stacks a
 * surface, shutter, subtitles, loading bar, play button, error text and controller. play() stores
 * the manager and url, obtains a player and hands it to setPlayer, which moves the surface, video,
 * event and text listeners from the old player to the new one. The private ComponentListener
 * receives those callbacks and drives the overlays, the frame's aspect ratio and the subtitles,
 * and its onPlayerError sets the shared hasError flag. While that flag is set, pause and resume do
 * nothing and replay rebuilds the player rather than seeking, so exoPlayer-touching methods expect
 * play() to have run.
 */
package com.baidu.consult.video.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.consult.video.R;
import com.baidu.consult.video.playback.PlayerManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.List;

/**
 * video play view with exo player core
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoExoPlayerView extends FrameLayout {

    /**
     * Kept from play() so replay() can release and re-obtain a player, and so surfaceCreated can
     * fetch the media source.
     */
    private PlayerManager playerManager;
    /**
     * Last url passed to play(), reused by replay() to rebuild after an error.
     */
    private String url;
    /**
     * Comes from the use_controller attribute (default true); when false, key and trackball events
     * bypass the controller.
     */
    private boolean useController;

    /**
     * Set by onPlayerError and cleared only in replay(); it gates pause, resume, replay and the
     * play button's visibility.
     */
    private boolean hasError = false;
    private final AspectRatioFrameLayout aspectRatioFrame;
    private final View shutter;
    /**
     * Either a TextureView or a SurfaceView, chosen once from use_texture; setPlayer checks which
     * one to bind.
     */
    private final View videoSurface;
    private final SubtitleView subtitleView;
    private final ProgressBar loadingBar;
    private final ImageView playButton;
    private final TextView netErrorView;
    private final VideoExoControllerView controllerView;
    private final ComponentListener componentListener;
    /**
     * Null until play() or setPlayer supplies a player.
     */
    private SimpleExoPlayer exoPlayer;

    public VideoExoPlayerView(Context context) {
        this(context, null);
    }

    public VideoExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads three styled attributes with defaults false, true and 1, inflates the layout, and
     * wires the child views. The surface is inserted last, at index 0, so it draws beneath any
     * other children of the aspect-ratio frame.
     */
    public VideoExoPlayerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        useController = true;
        boolean useTexture = false;
        int resizeMode = 1;

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoExoPlayerView, 0,
                    0);

            try {
                useTexture = a.getBoolean(R.styleable.VideoExoPlayerView_use_texture, useTexture);
                useController = a.getBoolean(R.styleable.VideoExoPlayerView_use_controller, useController);
                resizeMode = a.getInt(R.styleable.VideoExoPlayerView_resize_model, resizeMode);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a lookup throws.
                a.recycle();
            }
        }

        LayoutInflater.from(context).inflate(R.layout.view_video_exo_player, this);
        componentListener = new ComponentListener();

        aspectRatioFrame = findViewById(R.id.video_frame);
        aspectRatioFrame.setResizeMode(resizeMode);

        controllerView = findViewById(R.id.control);
        if (!useController) {
            // Hidden from the start; setUseController(true) can attach it later.
            controllerView.hide();
        }
        shutter = findViewById(R.id.shutter);
        subtitleView = findViewById(R.id.subtitles);
        // Applies the system caption style and text-size preferences to subtitles.
        subtitleView.setUserDefaultStyle();
        subtitleView.setUserDefaultTextSize();

        loadingBar = findViewById(R.id.video_loading);
        playButton = findViewById(R.id.video_play_btn);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // state 4: playback ended
                if (exoPlayer.getPlaybackState() == 4) {
                    // An ended player gets seekToDefaultPosition() before setPlayWhenReady(true);
                    // any other state gets only setPlayWhenReady(true). Both need a player, so
                    // play() must come first.
                    exoPlayer.seekToDefaultPosition();
                    exoPlayer.setPlayWhenReady(true);
                } else {
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        });
        netErrorView = findViewById(R.id.video_net_error);

        // Create the video surface and insert it into the frame.
        if (useTexture) {
            TextureView textureView = new TextureView(context);
            videoSurface = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(context);
            videoSurface = surfaceView;
        }
        // Fills the aspect-ratio frame, which then sizes itself from onVideoSizeChanged.
        videoSurface.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        aspectRatioFrame.addView(videoSurface, 0);
    }

    /**
     * start playback
     */
    public void play(PlayerManager manager, String url) {
        // Starts from position 0.
        play(manager, url, 0);
    }


    /**
     * start playback
     *
     * @param position 播放到的位置
     */
    public void play(PlayerManager manager, String url, long position) {
        this.url = url;
        this.playerManager = manager;
        // setPlayer returns early if the manager hands back the player already bound, so listeners
        // are not attached twice.
        setPlayer(manager.obtainPlayer(url, position));
        setControlShowDurationMs(Integer.MAX_VALUE);
        // Clears any error text left from a failed attempt; hasError itself is reset only by
        // replay().
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * After an error, the old player is released, a new one is obtained at position, and hasError
     * is cleared; otherwise the current player just seeks and plays. For example, togglePlayPause
     * after an error at 12000 ms calls replay(12000) and rebuilds the player there.
     */
    public void replay(long position) {
        if (hasError) {
            playerManager.release();
            play(playerManager, url, position);
            hasError = false;
        } else {
            exoPlayer.seekTo(position);
            exoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Does nothing after an error; only replay() or togglePlayPause restarts playback then.
     */
    public void resume() {
        if (!hasError) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (!hasError) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * 是否显示分享按钮
     */
    public void showShareBtn(boolean isShowShare) {
        controllerView.showShareBtn(isShowShare);
    }

    public void setShareClkListener(OnClickListener shareClkListener) {
        controllerView.setShareClkListener(shareClkListener);
    }

    public SimpleExoPlayer getPlayer() {
        return exoPlayer;
    }

    /**
     * Unhooks the text output, video listener, event listener and surface from the previous player
     * before binding the new one, so a replaced player stops rendering here and stops sending
     * callbacks. Passing null only shows the shutter and, if enabled, clears the controller's
     * player.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (exoPlayer == player) {
            return;
        }
        if (exoPlayer != null) {
            exoPlayer.setTextOutput(null);
            exoPlayer.setVideoListener(null);
            exoPlayer.removeListener(componentListener);
            exoPlayer.setVideoSurface(null);
        }
        exoPlayer = player;
        if (player != null) {
            if (videoSurface instanceof TextureView) {
                player.setVideoTextureView((TextureView) videoSurface);
            } else if (videoSurface instanceof SurfaceView) {
                SurfaceHolder surfaceHolder = ((SurfaceView) videoSurface).getHolder();
                // This holder callback lets surfaceCreated prepare the player with the manager's
                // media source whenever the surface is created.
                surfaceHolder.addCallback(componentListener);
                player.setVideoSurfaceView((SurfaceView) videoSurface);
            }
            player.setVideoListener(componentListener);
            player.addListener(componentListener);
            player.setTextOutput(componentListener);
        } else {
            // Show the shutter while there is no player.
            shutter.setVisibility(View.VISIBLE);
        }
        // The controller follows the player only when enabled; setUseController re-attaches the
        // current player later.
        if (useController) {
            controllerView.setPlayer(this, player);
        }
    }
    /**
     * Does nothing if the value is unchanged. Disabling hides the controller and detaches both
     * this view and the player from it.
     */
    public void setUseController(boolean useController) {
        if (this.useController != useController) {
            this.useController = useController;
            if (useController) {
                controllerView.setPlayer(this, exoPlayer);
            } else {
                controllerView.hide();
                controllerView.setPlayer(null, null);
            }
        }
    }

    public void setResizeMode(int resizeMode) {
        aspectRatioFrame.setResizeMode(resizeMode);
    }

    public void setControllerVisibilityListener(VideoExoControllerView.VisibilityListener listener) {
        controllerView.setVisibilityListener(listener);
    }

    public void setRewindIncrementMs(int rewindMs) {
        controllerView.setRewindIncrementMs(rewindMs);
    }

    public void setFastForwardIncrementMs(int fastForwardMs) {
        controllerView.setFastForwardIncrementMs(fastForwardMs);
    }

    public void setControlShowDurationMs(int showDuration) {
        controllerView.setShowDurationMs(showDuration);
    }

    public View getVideoSurfaceView() {
        return videoSurface;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (!useController) {
            return false;
        }
        controllerView.show();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With the controller on, every key event goes to it instead of the normal view dispatch.
        return useController ? controllerView.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    public void togglePlayPause(boolean userAction) {
        // State 4 restarts from 0. An error rebuilds the player at getCurrentPosition(). Otherwise userAction is
        // passed straight through.
        if (exoPlayer.getPlaybackState() == 4) {
            replay(0);
        } else if (hasError) {
            replay(exoPlayer.getCurrentPosition());
        } else {
            exoPlayer.setPlayWhenReady(userAction);
        }
    }

    /**
     * One instance is registered as the video, event, text and surface listener, so every player
     * callback updates this view's overlays and the shared hasError flag.
     */
    private final class ComponentListener implements SimpleExoPlayer.VideoListener, ExoPlayer.EventListener, TextRenderer.Output,
            SurfaceHolder.Callback {

        @Override
        public void onCues(List<Cue> cues) {
            subtitleView.onCues(cues);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            // Do nothing.
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
        }

        // Video size changed: scale the frame to the video's aspect ratio.
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {
            // A height of 0 falls back to a ratio of 1. For example, 1920x1080 with a pixel ratio
            // of 1.0 gives about 1.78, and a pixel ratio above 1 widens it further.
            float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            aspectRatioFrame.setAspectRatio(aspectRatio);
        }

        // First frame rendered: hide the shutter.
        @Override
        public void onRenderedFirstFrame() {
            shutter.setVisibility(View.GONE);
        }

        @Override
        public void onVideoTracksDisabled() {
            // Undoes onRenderedFirstFrame, so the shutter covers the surface until a frame renders
            // again.
            shutter.setVisibility(View.VISIBLE);
        }

        // Player state changed; state 2 is buffering, state 4 is ended.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (useController && playbackState == 4) {
                controllerView.show(0);
            }

            //缓冲
            if (playbackState == 2 && playWhenReady) {
                // The spinner shows only while buffering with intent to play; a paused player that
                // is buffering shows none.
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                loadingBar.setVisibility(View.GONE);
            }

            // Ended playback always shows the replay icon. Otherwise the button hides while
            // playing or after an error, when the error text shows instead, and it shows the play
            // icon when paused.
            if (playbackState == 4) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_expert_video_replay);
            } else if (playWhenReady || hasError) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.ic_expert_video_play);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Set before stopping playback so any later state callback keeps the play button
            // hidden.
            hasError = true;
            exoPlayer.setPlayWhenReady(false);
            netErrorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPositionDiscontinuity() {
            // Do nothing.
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (exoPlayer != null) {
                // Prepares with the manager's media source each time a SurfaceView surface is
                // created, passing false for resetPosition and resetState so the playback position
                // is kept.
                exoPlayer.prepare(playerManager.getMediaSource(), false, false);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Do nothing.
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Do nothing.
        }

    }
}
