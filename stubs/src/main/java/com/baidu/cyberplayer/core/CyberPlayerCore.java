// Stand-in for the player SDK's native core CyberPlayerCore (com.baidu.cyberplayer, native, not
// served by Maven Central). It decodes and draws nothing: prepareAsync() takes the data source
// and, on the main looper, reports prepared and a 16:9 frame; while started the position advances
// with the clock, and completion comes after DURATION_SEC. An empty source reports an error.
// Positions are in milliseconds, durations and seek targets in seconds, as CyberPlayer reads them.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Simulates playback with a clock instead of a decoder. advance adds the uptime elapsed since
 * clockBase to positionMs only while both prepared and playing, capped at 3000 ms, and then resets
 * clockBase, so calling it before each position read, start, pause and seek never counts a gap
 * twice. start does nothing until the posted prepare has run, rewinds a finished clip to 0 and
 * schedules tick every 100 ms until the cap fires both completion listeners. stop, reset and
 * release each undo one more layer of state. seekTo(5.0) clamps to 3000 ms and posts
 * onSeekComplete.
 */
public class CyberPlayerCore {

    /** Length of every stand-in clip, in seconds: there is no decoder to read the real one. */
    public static final int DURATION_SEC = 3;
    public static final int MEDIA_ERROR_OPEN = -1004;
    private static final long TICK_MS = 100L;

    /** Set when the native libraries could not be loaded; the stand-in needs none. */
    public static boolean nativeLibFailed = false;

    private static String accessKey;
    private static int logLevel;
    private static long nativeBufferSize;
    private static float firstBufferingTime;
    private static float cacheTime;
    private static String userAgent;
    private static String customHttpHeader;
    private static String p2pCachePath;
    private static boolean p2pEnabled;
    private static boolean dolbyEnabled;
    private static boolean retainLastFrame;
    private static String extSubtitleFile;
    private static String nativeLibsDirectory;
    private static String nativeFilesDirectory;
    private static final java.util.Map<String, String> PARAMETERS = new java.util.HashMap<>();

    public interface OnPreparedListener {
        void onPrepared(CyberPlayerCore mp);
    }

    public interface OnCompletionListener {
        void onCompletion(CyberPlayerCore mp);
    }

    public interface OnCompletionWithParamListener {
        void onCompletionWithParam(CyberPlayerCore mp, int param);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(CyberPlayerCore mp, int percent);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(CyberPlayerCore mp, int percent);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(CyberPlayerCore mp, int bytesPerSecond);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(CyberPlayerCore mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(CyberPlayerCore mp, int width, int height);
    }

    public interface OnStatusChangedListener {
        void onStatusChanged(CyberPlayerCore mp, int status);
    }

    public interface OnCdnIpUpdatedListener {
        void onCdnIpUpdated(String cdnIp);
    }

    public interface OnErrorListener {
        boolean onError(CyberPlayerCore mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(CyberPlayerCore mp, int what, int extra);
    }

    /** The last decoded frame's pixels; the stand-in decodes none, so it stays empty. */
    public java.nio.ByteBuffer frameBuffer = java.nio.ByteBuffer.allocate(0);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnCompletionWithParamListener onCompletionWithParam;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnPlayingBufferCacheListener onPlayingBufferCache;
    private OnNetworkSpeedListener onNetworkSpeed;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnStatusChangedListener onStatusChanged;
    private OnCdnIpUpdatedListener onCdnIpUpdated;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    private CyberPlayerSurface display;
    private String dataSource;
    private String hlsPlayerId;
    private String hlsPlayerKey;
    private String hlsDecryptToken;
    private String localDecryptKey;
    private int scalingMode;
    private int decodeMode;
    private int subtitleShown;
    private int subtitleColor;
    private int subtitleFontScale;
    private int subtitleAlign;
    private int subtitleSyncMs;
    private int fastStart;
    private int resolutionType;
    private boolean prepared;
    private boolean playing;
    private long positionMs;
    private long clockBase;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
            if (!playing) {
                return;
            }
            if (positionMs >= DURATION_SEC * 1000L) {
                positionMs = DURATION_SEC * 1000L;
                playing = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion(CyberPlayerCore.this);
                }
                if (onCompletionWithParam != null) {
                    onCompletionWithParam.onCompletionWithParam(CyberPlayerCore.this, 0);
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public CyberPlayerCore(Context context) {
    }

    public void loadLibraries() {
        nativeLibFailed = false;
    }

    public void init() {
    }

    public static void setAccessKey(String ak, String sk) {
        accessKey = ak;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setNativeBufferSize(long size) {
        nativeBufferSize = size;
    }

    public static void setFirstBufferingTime(float seconds) {
        firstBufferingTime = seconds;
    }

    public static void setCacheTime(float seconds) {
        cacheTime = seconds;
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static void setParametKey(String key, String value) {
        PARAMETERS.put(key, value);
    }

    public static void setCustomHttpHeader(String header) {
        customHttpHeader = header;
    }

    public static void setP2pCachePath(String path) {
        p2pCachePath = path;
    }

    public static void setEnableP2p(boolean enable) {
        p2pEnabled = enable;
    }

    public static void setEnableDolby(boolean enable) {
        dolbyEnabled = enable;
    }

    public static void setRetainLastFrame(boolean enable) {
        retainLastFrame = enable;
    }

    public static void setExtSubtitleFile(String file) {
        extSubtitleFile = file;
    }

    public static void setNativeLibsDirectory(String dir) {
        nativeLibsDirectory = dir;
    }

    public static void setNativeFilesDirectory(String dir) {
        nativeFilesDirectory = dir;
    }

    public static void setNativeLibsFileName(String nativeLibName, String ffmpegLibName) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnCompletionWithParamListener(OnCompletionWithParamListener l) {
        onCompletionWithParam = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdate = l;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
        onPlayingBufferCache = l;
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener l) {
        onNetworkSpeed = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChanged = l;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener l) {
        onStatusChanged = l;
    }

    public void setOnCdnIpUpdatedListener(OnCdnIpUpdatedListener l) {
        onCdnIpUpdated = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setHlsPlayerId(String id) {
        hlsPlayerId = id;
    }

    public void setHlsPlayerKey(String key) {
        hlsPlayerKey = key;
    }

    public void setHlsDecryptToken(String token) {
        hlsDecryptToken = token;
    }

    public void setLocalDecryptKeyForHLS(String key) {
        localDecryptKey = key;
    }

    public void setDisplay(CyberPlayerSurface surface) {
        display = surface;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public String getVersion() {
        return "stand-in";
    }

    public String[] getSupportedResolutionKb() {
        return new String[0];
    }

    public int[] getSupportedBitrateKb() {
        return new int[0];
    }

    /** Only file, http(s), rtmp and hls addresses and local paths exist for the stand-in: nothing is read. */
    public CBMetaData nativeGetMetaData(String path) {
        return TextUtils.isEmpty(path) ? null : new CBMetaData(1280, 720, 0, 0, "");
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(dataSource)) {
                    if (onError != null) {
                        onError.onError(CyberPlayerCore.this, MEDIA_ERROR_OPEN, 0);
                    }
                    return;
                }
                prepared = true;
                if (onVideoSizeChanged != null) {
                    onVideoSizeChanged.onVideoSizeChanged(CyberPlayerCore.this, 1280, 720);
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared(CyberPlayerCore.this);
                }
            }
        });
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (playing && prepared) {
            positionMs = Math.min(DURATION_SEC * 1000L, positionMs + now - clockBase);
        }
        clockBase = now;
    }

    public void start() {
        if (!prepared) {
            return;
        }
        if (positionMs >= DURATION_SEC * 1000L) {
            positionMs = 0;
        }
        advance();
        playing = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        advance();
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
        positionMs = 0;
    }

    public void reset() {
        stop();
        prepared = false;
        dataSource = null;
    }

    public void release() {
        reset();
        handler.removeCallbacksAndMessages(null);
        display = null;
    }

    public boolean isPlaying() {
        return playing && prepared;
    }

    /** Seeks to a time in seconds. */
    public void seekTo(double seconds) {
        advance();
        positionMs = Math.max(0, Math.min(DURATION_SEC * 1000L, (long) (seconds * 1000)));
        if (onSeekComplete != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSeekComplete.onSeekComplete(CyberPlayerCore.this);
                }
            });
        }
    }

    /** The position in milliseconds. */
    public int getCurrentPosition() {
        advance();
        return (int) positionMs;
    }

    /** The length in seconds (0 before prepared). */
    public double getDuration() {
        return prepared ? DURATION_SEC : 0;
    }

    public double getDuration(int durationType) {
        return durationType == 0 ? getDuration() : 0;
    }

    public String getCurrentPlayingUrl() {
        return dataSource;
    }

    public int getVideoWidth() {
        return prepared ? 1280 : 0;
    }

    public int getVideoHeight() {
        return prepared ? 720 : 0;
    }

    public void setSubtitleVisibility(int show) {
        subtitleShown = show;
    }

    public void setSubtitleColor(int color) {
        subtitleColor = color;
    }

    public void setSubtitleFontScale(int scale) {
        subtitleFontScale = scale;
    }

    public void setSubtitleAlignMethod(int align) {
        subtitleAlign = align;
    }

    public void manualSyncSubtitle(int ms) {
        subtitleSyncMs = ms;
    }

    /** Nothing is drawn, so a snapshot is a blank frame of the video's size. */
    public Bitmap takeSnapshot() {
        return prepared ? Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565) : null;
    }

    /** Opens a subtitle file; 0 when it exists, -1 when not. */
    public int openExtSubFile(String path) {
        return path != null && new java.io.File(path).isFile() ? 0 : -1;
    }

    public void nativeSetEnableFastStart(int enable) {
        fastStart = enable;
    }

    public void nativeSetResolutionType(int type) {
        resolutionType = type;
    }

    private int outputWidth;
    private int outputHeight;
    private int outputFormat;
    private String drmToken;

    public void configure(int width, int height, int format) {
        outputWidth = width;
        outputHeight = height;
        outputFormat = format;
    }

    public void setDrmToken(String token) {
        drmToken = token;
    }

    /** What the stand-in knows of a source without reading it: nothing but its frame size. */
    public CBMetaData probeMediaInfo(String path) {
        return nativeGetMetaData(path);
    }
}
