// Stand-in for the player SDK's PlaybackEngine (com.baidu.cyberplayer, not served by Maven
// Central): the engine behind BVideoView. It opens a source on the SDK's CyberPlayer (whose
// software path runs on the stand-in CyberPlayerCore), starts it once prepared and reports the
// play state, caching, errors and completion to its listener. Positions are in seconds unless
// the name says milliseconds.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.IOException;

public class PlaybackEngine implements CyberPlayer.OnPreparedListener, CyberPlayer.OnCompletionListener,
        CyberPlayer.OnCompletionWithParamListener, CyberPlayer.OnBufferingUpdateListener,
        CyberPlayer.OnPlayingBufferCacheListener, CyberPlayer.OnOnNetworkSpeedListener,
        CyberPlayer.OnSeekCompleteListener, CyberPlayer.OnCdnIpUpdatedListener, CyberPlayer.OnErrorListener,
        CyberPlayer.OnInfoListener {

    public enum PlayState {
        PLAYER_IDLE, PLAYER_INIT, PLAYER_PREPARED
    }

    public enum CacheState {
        CACHE_START, CACHE_END
    }

    public interface PlaybackListener {
        void onPlayStatusChanged(PlayState newState, int errCode, int extra);

        void onCacheStatusChanged(CacheState newState);

        void onCachingUpdate(int percent);

        void onPlayingBufferCache(int percent);

        void onNetworkSpeedUpdate(int speedKB);

        void onSeekCompleted();

        boolean onError(int errCode, int errExt);

        void onPrePared();

        void onCompletion();

        void onCompletionWithParam(int param);

        void onInfo(int type, int extra);

        void onCdnIpUpdated(String ip);
    }

    private static final int INFO_BUFFERING_START = 701;
    private static final int INFO_BUFFERING_END = 702;

    private final Context context;
    private final String path;
    private CyberPlayer player;
    private PlaybackListener listener;
    private PlayState state = PlayState.PLAYER_IDLE;
    private boolean fastStartEnabled;
    private int fastStart;
    private int decodeMode = CyberPlayer.DECODE_SW;
    private int resolutionType = -1;
    private int scalingMode;

    public PlaybackEngine(Context context, String accessKey, String secretKey, String path, Handler eventHandler) {
        this.context = context;
        this.path = path;
        CyberPlayer.setBAEKey(accessKey, secretKey);
    }

    public static boolean isHlsUrl(String url) {
        return url != null && url.toLowerCase().contains(".m3u8");
    }

    public static boolean isRtmpUrl(String url) {
        return url != null && url.toLowerCase().startsWith("rtmp://");
    }

    public static void setP2pEnabled(boolean enabled) {
        CyberPlayer.setEnableP2p(enabled);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setFastStartEnabled(boolean enabled) {
        fastStartEnabled = enabled;
    }

    public void setFastStart(int enable) {
        fastStart = enable;
        if (player != null) {
            player.setEnableFastStart(enable);
        }
    }

    public void setDecodeMode(int mode) {
        decodeMode = mode;
    }

    public void setResolutionType(int type) {
        resolutionType = type;
        if (player != null && type >= 0) {
            player.selectResolutionType(type);
        }
    }

    public void setScalingMode(int mode) {
        scalingMode = mode;
        if (player != null) {
            player.setVideoScalingMode(mode);
        }
    }

    private void setState(PlayState newState, int errCode, int extra) {
        state = newState;
        if (listener != null) {
            listener.onPlayStatusChanged(newState, errCode, extra);
        }
    }

    public void openSource(String source, CyberPlayerSurface surface) {
        release();
        player = new CyberPlayer(context);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnCompletionWithParamListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnPlayingBufferCacheListener(this);
        player.setOnNetworkSpeedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnCdnIpUpdatedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setDecodeMode(decodeMode);
        player.setDisplay(surface);
        player.setVideoScalingMode(scalingMode);
        player.setEnableFastStart(fastStartEnabled ? 1 : fastStart);
        if (resolutionType >= 0) {
            player.selectResolutionType(resolutionType);
        }
        setState(PlayState.PLAYER_INIT, 0, 0);
        try {
            player.setDataSource(source == null ? path : source);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(player, -1, 0);
        }
    }

    public void setSurface(CyberPlayerSurface surface) {
        if (player != null) {
            player.setDisplay(surface);
        }
    }

    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumePlayback() {
        if (player != null && state == PlayState.PLAYER_PREPARED) {
            player.start();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        setState(PlayState.PLAYER_IDLE, 0, 0);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = PlayState.PLAYER_IDLE;
    }

    public void seekTo(double seconds) {
        if (player != null) {
            player.seekTo(seconds);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public double getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public double getDurationByMode(int type) {
        return player == null ? 0 : player.getDuration(type);
    }

    public double getCurrentPosition() {
        return getCurrentPositionInMsec() / 1000.0;
    }

    public double getCurrentPositionInMsec() {
        return player == null ? 0 : player.getCurrentPositionInMsecs();
    }

    public String getNativeVersion() {
        return player == null ? null : player.getVersion();
    }

    public String getPlayingUrl() {
        return player == null ? null : player.getCurrentPlayingUrl();
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public Bitmap takeSnapshot() {
        return player == null ? null : player.takeSnapshot();
    }

    public int openSubtitleFile(String file) {
        return player == null ? -1 : player.openExtSubFile(file);
    }

    public void setSubtitleShown(int shown) {
        if (player != null) {
            player.setSubtitleVisibility(shown);
        }
    }

    public void setSubtitleColor(int color) {
        if (player != null) {
            player.setSubtitleColor(color);
        }
    }

    public void setSubtitleFontScale(int scale) {
        if (player != null) {
            player.setSubtitleFontScale(scale);
        }
    }

    public void setSubtitleAlignMethod(int align) {
        if (player != null) {
            player.setSubtitleAlignMethod(align);
        }
    }

    public void setSubtitleSyncMs(int ms) {
        if (player != null) {
            player.manualSyncSubtitle(ms);
        }
    }

    @Override
    public void onPrepared(CyberPlayer mp) {
        mp.start();
        setState(PlayState.PLAYER_PREPARED, 0, 0);
        if (listener != null) {
            listener.onPrePared();
        }
    }

    @Override
    public void onCompletion(CyberPlayer mp) {
        setState(PlayState.PLAYER_IDLE, 0, 0);
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onCompletionWithParam(CyberPlayer mp, int param) {
        if (listener != null) {
            listener.onCompletionWithParam(param);
        }
    }

    @Override
    public void onBufferingUpdate(CyberPlayer mp, int percent) {
        if (listener != null) {
            listener.onCachingUpdate(percent);
        }
    }

    @Override
    public void onPlayingBufferCache(CyberPlayer mp, int percent) {
        if (listener != null) {
            listener.onPlayingBufferCache(percent);
        }
    }

    @Override
    public void onOnNetworkSpeedUpdate(CyberPlayer mp, int bytesPerSecond) {
        if (listener != null) {
            listener.onNetworkSpeedUpdate(bytesPerSecond / 1024);
        }
    }

    @Override
    public void onSeekComplete(CyberPlayer mp) {
        if (listener != null) {
            listener.onSeekCompleted();
        }
    }

    @Override
    public void onCdnIpUpdated(String cdnIp) {
        if (listener != null) {
            listener.onCdnIpUpdated(cdnIp);
        }
    }

    @Override
    public boolean onError(CyberPlayer mp, int what, int extra) {
        setState(PlayState.PLAYER_IDLE, what, extra);
        return listener != null && listener.onError(what, extra);
    }

    @Override
    public boolean onInfo(CyberPlayer mp, int what, int extra) {
        if (listener != null) {
            if (what == INFO_BUFFERING_START) {
                listener.onCacheStatusChanged(CacheState.CACHE_START);
            } else if (what == INFO_BUFFERING_END) {
                listener.onCacheStatusChanged(CacheState.CACHE_END);
            }
            listener.onInfo(what, extra);
        }
        return true;
    }
}
