/*
 * Plays a recorded video in an IjkVideoView and overlays a media controller, a replay button, a
 * buffering spinner and a tappable error message. Player callbacks set shared flags: hasError
 * after a failure and isFinished after completion, and any info event clears both. play must run
 * first, since it stores the URL that the error view and the controller's pause button use to
 * reopen the stream at lastPosition. pause and resume do nothing while either flag is set.
 */
package com.baidu.consult.video.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.consult.support.ijkplayer.widget.IjkVideoView;
import com.baidu.consult.video.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveReplayVideoView extends FrameLayout {

    private IjkVideoView videoView;
    private AndroidMediaController mediaController;

    private ImageView replayButton;
    private ImageView playButton;
    private ProgressBar loadingView;
    private TextView errorView;

    /**
     * Set by play; both retry paths reopen this URL.
     */
    private String videoUrl;
    /**
     * Controller progress captured at the moment of an error, used as the seek target when
     * reconnecting.
     */
    private int lastPosition;
    private boolean hasError;
    private boolean isFinished;

    public LiveReplayVideoView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LiveReplayVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LiveReplayVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_live_replay_video, this, true);

        videoView = (IjkVideoView) findViewById(R.id.ijk_video_view);

        mediaController = new AndroidMediaController(context);

        replayButton = (ImageView) findViewById(R.id.video_replay_btn);
        playButton = (ImageView) findViewById(R.id.video_play_btn);
        loadingView = (ProgressBar) findViewById(R.id.video_loading);
        errorView = (TextView) findViewById(R.id.video_net_error);

        videoView.toggleRender();
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                mediaController.show(0);
            }
        });
        replayButton.setVisibility(GONE);
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.start();
                mediaController.show(0);
                replayButton.setVisibility(GONE);
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Pauses rather than stops, so the replay button can restart the same player with
                // start.
                isFinished = true;
                videoView.pause();
                mediaController.setFinishPlay(true);
                mediaController.show(0);
                replayButton.setVisibility(VISIBLE);
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                Log.d("Test", what + "," + extra);
                // Any info event means the player is running again, so the error and finished
                // state are reset before the specific event is handled.
                hasError = false;
                isFinished = false;
                mediaController.setFinishPlay(false);
                replayButton.setVisibility(GONE);
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mediaController.show(0);
                    errorView.setVisibility(GONE);
                }
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mediaController.show(0);
                    errorView.setVisibility(GONE);
                    loadingView.setVisibility(VISIBLE);
                }
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loadingView.setVisibility(GONE);
                }
                return false;
            }
        });

        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the player because the error handler released it; seeking to
                // lastPosition resumes near the point of failure.
                videoView.setVideoPath(videoUrl);
                videoView.seekTo(lastPosition);
                videoView.start();
            }
        });

        mediaController.setOnPauseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasError) {
                    // 当mediaController中点击了暂停，播放状态时中断网络连接导致出错，再次点击暂停按钮需要重连
                    videoView.setVideoPath(videoUrl);
                    videoView.seekTo(lastPosition);
                    videoView.start();
                }
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                hasError = true;
                // Position is read from the controller because the player is torn down on the next
                // two lines.
                lastPosition = mediaController.getCurrentProgress();
                videoView.stopPlayback();
                videoView.release(true);
                // Keeps the controller usable so its pause button can trigger a reconnect.
                mediaController.setEnabled(true);
                mediaController.show();
                replayButton.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
                return true;
            }
        });
    }

    public void setAspectToFill() {
        videoView.toggleAspectRatio();
    }

    public void play(String url) {
        play(url, 0);
    }

    public void play(String url, int position) {
        this.videoUrl = url;
        videoView.setVideoPath(url);
        // A position of 0 skips the seek, so play(url) starts from the beginning.
        if (position != 0) {
            videoView.seekTo(position);
        }
        videoView.start();
    }

    public void release() {
        videoView.stopPlayback();
        videoView.release(true);
        mediaController.hide(true);
    }

    public void pause() {
        // Skipped after an error, when the player has been released, and after completion, when it
        // is already paused.
        if (!hasError && !isFinished) {
            videoView.pause();
        }
    }

    /**
     * Like pause, this does nothing until an info event clears both flags, since onInfo is the
     * only place they are reset.
     */
    public void resume() {
        if (!hasError && !isFinished) {
            videoView.resume();
            videoView.start();
        }
    }

    public int getLastPlayPosition() {
        // Reads the live player position, unlike lastPosition, which is only updated on error.
        return videoView.getCurrentPosition();
    }

}
