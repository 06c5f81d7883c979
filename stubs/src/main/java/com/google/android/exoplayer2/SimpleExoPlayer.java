// Stand-in for ExoPlayer 2's SimpleExoPlayer (not served by Maven Central). It decodes and draws
// nothing: prepare() takes the source's URI and, on the main looper, goes buffering -> ready
// (reporting a 16:9 frame and the first frame), the position advances with the clock while
// playWhenReady is set, and the player ends after DURATION_MS. A source without a URI reports
// an ExoPlaybackException.
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /** Length of every stand-in clip: there is no decoder to read the real one. */
    public static final long DURATION_MS = 3000L;
    private static final long TICK_MS = 100L;

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();

        void onVideoTracksDisabled();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private VideoListener videoListener;
    private TextRenderer.Output textOutput;
    /**
     * Only kept, never drawn on, unlike ExoPlayer, which renders decoded frames to the Surface,
     * SurfaceView or TextureView it is given.
     */
    private Object surface;

    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private long clockBase;
    private boolean released;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (state == STATE_READY && playWhenReady) {
                if (position >= DURATION_MS) {
                    position = DURATION_MS;
                    setState(STATE_ENDED);
                } else {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        }
    };

    /**
     * The context is ignored here, while ExoPlayer's SimpleExoPlayer builds its renderers from it.
     */
    public SimpleExoPlayer(Context context) {
    }

    /**
     * Nothing is loaded and resetState is ignored; only the source's URI is checked, where
     * ExoPlayer reads the media itself.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        source = mediaSource;
        if (resetPosition) {
            position = 0;
        }
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = source == null ? null : source.getUri();
                if (uri == null || TextUtils.isEmpty(uri.toString())) {
                    setState(STATE_IDLE);
                    for (EventListener l : listeners) {
                        l.onPlayerError(new ExoPlaybackException("no media source", null));
                    }
                    return;
                }
                for (EventListener l : listeners) {
                    l.onTimelineChanged(new Timeline(DURATION_MS), null);
                }
                if (videoListener != null) {
                    // Every source reports the same 1280x720 frame, where ExoPlayer reports the
                    // size of the video it decodes.
                    videoListener.onVideoSizeChanged(1280, 720, 0, 1f);
                    videoListener.onRenderedFirstFrame();
                }
                setState(STATE_READY);
            }
        });
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (state == STATE_READY && playWhenReady) {
            position = Math.min(DURATION_MS, position + now - clockBase);
        }
        clockBase = now;
    }

    private void setState(int newState) {
        advance();
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        restartClock();
    }

    private void restartClock() {
        handler.removeCallbacks(tick);
        if (state == STATE_READY && playWhenReady && !released) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setTextOutput(TextRenderer.Output output) {
        // No cues are ever passed to this output because no text track is read; ExoPlayer hands it
        // the subtitles it decodes.
        textOutput = output;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surface = surfaceView;
    }

    public void setVideoTextureView(TextureView textureView) {
        this.surface = textureView;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        advance();
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        restartClock();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        advance();
        position = Math.max(0, Math.min(DURATION_MS, positionMs));
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity();
        }
        if (state == STATE_ENDED && position < DURATION_MS) {
            setState(STATE_READY);
        }
    }

    @Override
    public void seekToDefaultPosition() {
        seekTo(0);
    }

    @Override
    public long getCurrentPosition() {
        advance();
        return position;
    }

    @Override
    public long getDuration() {
        return state == STATE_IDLE ? -1 : DURATION_MS;
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListener = null;
        textOutput = null;
        surface = null;
    }
}
