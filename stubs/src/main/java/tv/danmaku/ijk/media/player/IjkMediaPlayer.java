// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media, native, not served by Maven
// Central). It decodes and draws nothing: prepareAsync() takes the path and, on the main looper,
// reports prepared and (once started) rendering start; the position advances with the clock
// while playing, and completion comes after DURATION_MS. An empty path reports an error.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class IjkMediaPlayer implements IMediaPlayer {

    /** Length of every stand-in clip: there is no decoder to read the real one. */
    public static final long DURATION_MS = 3000L;
    private static final long TICK_MS = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnErrorListener onError;

    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean renderingStarted;
    private boolean released;
    private long position;
    private long clockBase;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (!playing) {
                return;
            }
            if (position >= DURATION_MS) {
                position = DURATION_MS;
                playing = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion(IjkMediaPlayer.this);
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    @Override
    public void setDataSource(String path) {
        // Only stored and checked for emptiness when prepared; ijkplayer opens and reads the media
        // that the path names.
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (TextUtils.isEmpty(path)) {
                    if (onError != null) {
                        onError.onError(IjkMediaPlayer.this, MEDIA_ERROR_IO, 0);
                    }
                    return;
                }
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(IjkMediaPlayer.this);
                }
                if (playing) {
                    startClock();
                }
            }
        });
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (playing && prepared) {
            position = Math.min(DURATION_MS, position + now - clockBase);
        }
        clockBase = now;
    }

    private void startClock() {
        clockBase = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        if (!renderingStarted && onInfo != null) {
            renderingStarted = true;
            // This is the only info code sent here; buffering start and end never come, while
            // ijkplayer reports them as its buffer drains and refills.
            onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void start() {
        if (released) {
            return;
        }
        if (prepared && position >= DURATION_MS) {
            position = 0;
        }
        advance();
        playing = true;
        if (prepared) {
            startClock();
        }
    }

    @Override
    public void pause() {
        advance();
        playing = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        // There is no native player to free here, unlike ijkplayer's release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void seekTo(long msec) {
        advance();
        position = Math.max(0, Math.min(DURATION_MS, msec));
    }

    @Override
    public long getCurrentPosition() {
        advance();
        return position;
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing && prepared;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }
}
