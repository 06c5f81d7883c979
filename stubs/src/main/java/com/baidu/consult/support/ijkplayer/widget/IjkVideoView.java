// Stand-in for ijkplayer's sample widget IjkVideoView (not served by Maven Central): a view that
// plays one path through the stand-in IjkMediaPlayer and draws nothing of the video.
package com.baidu.consult.support.ijkplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private IMediaPlayer player;
    private IMediaController controller;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;
    private IMediaPlayer.OnInfoListener onInfo;
    private IMediaPlayer.OnErrorListener onError;
    private String path;
    private long seekWhenPrepared;
    private boolean startWhenPrepared;
    private int aspectRatio;
    private int render;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        this.path = path;
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        release(false);
        if (path == null) {
            return;
        }
        IjkMediaPlayer mp = new IjkMediaPlayer();
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                if (seekWhenPrepared != 0) {
                    p.seekTo(seekWhenPrepared);
                }
                if (controller != null) {
                    controller.setEnabled(true);
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared(p);
                }
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                if (onCompletion != null) {
                    onCompletion.onCompletion(p);
                }
            }
        });
        mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer p, int what, int extra) {
                return onInfo != null && onInfo.onInfo(p, what, extra);
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                return onError != null && onError.onError(p, what, extra);
            }
        });
        mp.setDataSource(path);
        mp.prepareAsync();
        player = mp;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(false);
        }
        if (startWhenPrepared) {
            mp.start();
        }
    }

    public void setMediaController(IMediaController controller) {
        if (this.controller != null) {
            this.controller.hide();
        }
        this.controller = controller;
        if (controller != null && player != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onError = l;
    }

    /** Steps through the sample's aspect-ratio modes; the stand-in draws nothing, so only the mode changes. */
    public int toggleAspectRatio() {
        aspectRatio = (aspectRatio + 1) % 6;
        return aspectRatio;
    }

    /** Steps through the sample's render kinds (none, surface, texture). */
    public int toggleRender() {
        render = (render + 1) % 3;
        return render;
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        startWhenPrepared = false;
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    /** Re-opens the last path if the player was released (ijkplayer's sample does the same). */
    public void resume() {
        if (player == null && path != null) {
            openVideo();
        }
    }

    @Override
    public void start() {
        startWhenPrepared = true;
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public int getDuration() {
        return player == null ? -1 : (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // This stub reports a fixed 100 whenever a player exists, while ijkplayer's sample returns
        // the last percentage its buffering-update listener received.
        return player == null ? 0 : 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
