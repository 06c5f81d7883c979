/*
 * Presents one player API over two playback engines: the platform MediaPlayer when decodeMode is
 * DECODE_HW, and CyberPlayerCore for every other mode. Control calls are routed by decodeMode at
 * the moment they are made, and callbacks from both engines are relayed to a single set of
 * listeners. prepareAsync only queues work on a private handler thread, which first optionally
 * sniffs metadata and then, in a second message, sets the source (possibly rewritten to a cloud
 * transcoding URL) and prepares the chosen engine. A volatile state field gates most calls: the
 * handler moves it from IDLE through SNIFFERMETADATA to PREPARING, onPrepared sets PLAYING, and
 * completion or error return it to IDLE. Static HLS values and the access key reach a core only
 * when a player is constructed, so they must be set before construction.
 */
package com.baidu.cyberplayer.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.baidu.cyberplayer.utils.LogUtil;
import com.baidu.cyberplayer.utils.MediaIdUtil;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Implements both engines' listener interfaces so the constructor can register this object on each
 * engine; each callback then forwards to the matching public listener with this wrapper as the
 * player argument.
 */
public class CyberPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        CyberPlayerCore.OnBufferingUpdateListener, CyberPlayerCore.OnCdnIpUpdatedListener,
        CyberPlayerCore.OnCompletionListener, CyberPlayerCore.OnCompletionWithParamListener,
        CyberPlayerCore.OnErrorListener, CyberPlayerCore.OnInfoListener,
        CyberPlayerCore.OnNetworkSpeedListener, CyberPlayerCore.OnPlayingBufferCacheListener,
        CyberPlayerCore.OnPreparedListener, CyberPlayerCore.OnSeekCompleteListener,
        CyberPlayerCore.OnStatusChangedListener, CyberPlayerCore.OnVideoSizeChangedListener {

    /**
     * Only DECODE_HW selects the MediaPlayer; the other three values all go to the core, which
     * receives the exact mode through setDecodeMode during preparation.
     */
    public static final int DECODE_HW = 0;
    public static final int DECODE_SW = 1;
    public static final int DECODE_MHW = 2;
    public static final int DECODE_MHW_AUTO = 3;

    private String logTag = "CyberPlayer";
    /**
     * Built in the constructor and released and nulled on the event thread by release; methods
     * check for null because of that.
     */
    private CyberPlayerCore playerCore = null;
    private MediaPlayer mediaPlayer = null;
    private Context context = null;
    /**
     * Defaults to software decoding and can be changed only while the state is IDLE, via
     * setDecodeMode.
     */
    private int decodeMode = DECODE_SW;
    /**
     * Written by setDataSource and read on the event thread; the transcoding step overwrites it
     * with the rewritten URL, so a later prepareAsync without a new setDataSource starts from that
     * rewritten value.
     */
    private String dataSource = null;
    /**
     * When true, the sniff step fetches metadata and the prepare step may replace an http or https
     * source with a transcoding URL; the HW path never does this.
     */
    private boolean autoVideoCloudTranscoding = false;
    private int videoCloudTransLevel = 1073;
    /**
     * Screen size is read once in the constructor and combined with CPU info into deviceAbility.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private MediaIdUtil.CpuInfo cpuInfo = null;
    /**
     * Compared against the bands in pickResolutionTier; a value of zero or below, or above 1.0,
     * matches no band and so never triggers transcoding.
     */
    private double deviceAbility = 0;
    /**
     * Written by the sniff step and read by the set-source step; both run on the event thread, one
     * after the other.
     */
    private CBMetaData metaData = null;
    /**
     * Static, so shared by every instance: the access key is handed to the core in the constructor
     * and used in the transcoding URL, and the secret key is read at each transcoding prepare to
     * build the signature.
     */
    private static String baeAccessKey = "";
    private static String baeSecretKey = "";
    /**
     * Volatile because it is written from the caller's thread (stop, reset, release), from the
     * event thread and from engine callbacks.
     */
    private volatile PlayerState state = PlayerState.PLAYER_IDLE;

    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_UAS_USER_NOT_EXIT  = 543;
    public static final int MEDIA_ERROR_UAS_ERR_USER_SIGN = 546;
    public static final int MEDIA_ERROR_UAS_ERRORPARAM = 513;
    public static final int MEDIA_ERROR_EIO = 305;
    /**
     * Reported by the event thread when MediaPlayer.setDataSource throws; the other codes are here
     * for listeners to compare with the what argument.
     */
    public static final int MEDIA_ERROR_INVALID_INPUTFILE = 302;
    public static final int MEDIA_ERROR_NO_INPUTFILE = 301;
    public static final int MEDIA_ERROR_NO_SUPPORTED_CODEC = 303;
    public static final int MEDIA_ERROR_SET_VIDEOMODE = 304;

    public static final int MEDIA_ERROR_MC_EXCEPTION = -2000;
    public static final int MEDIA_ERROR_MC_LOW_SYSTEM_VERSION = -2001;
    public static final int MEDIA_ERROR_MC_NOT_SUPPORT = -2002;

    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_INFO_PLAYING_QUALITY = 850;
    public static final int MEDIA_INFO_PLAYING_AVDIFFERENCE = 851;

    /**
     * Any other value given to setVideoScalingMode falls back to the cropping mode.
     */
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    /**
     * Each listener stays null until set; every relay checks for null, and release clears all of
     * them.
     */
    private OnPreparedListener preparedListener = null;
    private OnCompletionListener completionListener = null;
    private OnCompletionWithParamListener completionWithParamListener = null;
    private OnBufferingUpdateListener bufferingUpdateListener = null;
    private OnPlayingBufferCacheListener playingBufferCacheListener = null;
    private OnOnNetworkSpeedListener networkSpeedListener = null;
    private OnSeekCompleteListener seekCompleteListener = null;
    private OnVideoSizeChangedListener videoSizeChangedListener = null;
    private OnErrorListener errorListener = null;
    private OnInfoListener infoListener = null;
    private OnCdnIpUpdatedListener cdnIpUpdatedListener = null;

    /**
     * One handler thread per instance, started in the constructor; it runs until the runnable
     * posted by release quits its looper.
     */
    private PlayerHandler eventHandler;
    private HandlerThread eventThread;
    /**
     * Only prepareAsync sends this; its handling always queues MSG_SET_DATASOURCE, which has no
     * other sender.
     */
    private final int MSG_SNIFFER_METADATA = 0;
    private final int MSG_SET_DATASOURCE = 1;

    /**
     * Static values copied into a new core only in the constructor; later changes do not reach
     * existing players.
     */
    private static String hlsPlayerId = null;
    private static String hlsPlayerKey = null;
    private static String hlsDecryptToken = null;

    /**
     * Applied to the engine during preparation, and immediately by setVideoScalingMode once the
     * player is past the sniff step.
     */
    private int videoScalingMode = VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;

    public interface OnPreparedListener {
        public void onPrepared(CyberPlayer mp);
    }

    /**
     * Also called directly by stop in HW mode, on the caller's thread, not only when playback
     * ends.
     */
    public interface OnCompletionListener {
        public void onCompletion(CyberPlayer mp);
    }

    public interface OnCompletionWithParamListener {
        public void onCompletionWithParam(CyberPlayer mp, int param);
    }

    public interface OnBufferingUpdateListener {
        public void onBufferingUpdate(CyberPlayer mp, int percent);
    }

    public interface OnPlayingBufferCacheListener {
        public void onPlayingBufferCache(CyberPlayer mp, int percent);
    }

    public interface OnOnNetworkSpeedListener {
        public void onOnNetworkSpeedUpdate(CyberPlayer mp, int bytesPerSecond);
    }

    public interface OnSeekCompleteListener {
        public void onSeekComplete(CyberPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        public void onVideoSizeChanged(CyberPlayer mp, int width, int height);
    }

    public interface OnCdnIpUpdatedListener {
        public void onCdnIpUpdated(String cdnIp);
    }

    /**
     * The returned boolean is handed back as the result of the engine's own onError callback; with
     * no listener set, false is returned.
     */
    public interface OnErrorListener {
        boolean onError(CyberPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(CyberPlayer mp, int what, int extra);
    }

    /**
     * PLAYER_PLAYING means the engine reported prepared, not that media is running; isPlaying asks
     * the engine for that.
     */
    private enum PlayerState {
        PLAYER_IDLE, 
        PLAYER_SNIFFERMETADATA, 
        PLAYER_PREPARING, 
        PLAYER_PLAYING,
    }

    /**
     * Must be given a Context that can supply the window service, since screen metrics are read
     * here. Both engines are always created, whatever the decode mode, so the mode can still be
     * changed while idle. The event thread started here lives until release.
     */
    public CyberPlayer(Context context) {
        this.context = context;
        eventThread = new HandlerThread("player event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        eventThread.start();
        eventHandler = new PlayerHandler(eventThread.getLooper());
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.cpuInfo = MediaIdUtil.getCpuInfo();
        // The device score is computed once per player from CPU type, core count, frequency and
        // screen size, and only feeds the transcoding decision.
        deviceAbility = MediaIdUtil.getDeviceAbility(this.cpuInfo, this.screenWidth, this.screenHeight);
        LogUtil.log(logTag, "|cpu type =  " + cpuInfo.cpuType + "|");
        LogUtil.log(logTag, "|cpu count =  " + cpuInfo.cpuCount + "|");
        LogUtil.log(logTag, "|cpu max freq =  " + cpuInfo.maxFreq + "|");
        LogUtil.log(logTag, "|screen resolution =  " + screenWidth + "x" + screenHeight + "|");
        LogUtil.log(logTag, "|device ability =  " + deviceAbility + "|");
        if (this.playerCore == null) {
            this.playerCore = new CyberPlayerCore(context);
            this.playerCore.loadLibraries();
            this.playerCore.init();
            this.playerCore.setOnBufferingUpdateListener((CyberPlayerCore.OnBufferingUpdateListener) this);
            this.playerCore.setOnCompletionListener((CyberPlayerCore.OnCompletionListener) this);
            this.playerCore.setOnCompletionWithParamListener((CyberPlayerCore.OnCompletionWithParamListener) this);
            this.playerCore.setOnErrorListener((CyberPlayerCore.OnErrorListener) this);
            this.playerCore.setOnInfoListener((CyberPlayerCore.OnInfoListener) this);
            this.playerCore.setOnSeekCompleteListener((CyberPlayerCore.OnSeekCompleteListener) this);
            this.playerCore.setOnPreparedListener((CyberPlayerCore.OnPreparedListener) this);
            this.playerCore.setOnStatusChangedListener((CyberPlayerCore.OnStatusChangedListener) this);
            this.playerCore.setOnVideoSizeChangedListener((CyberPlayerCore.OnVideoSizeChangedListener) this);
            this.playerCore.setOnPlayingBufferCacheListener((CyberPlayerCore.OnPlayingBufferCacheListener) this);
            this.playerCore.setOnNetworkSpeedListener((CyberPlayerCore.OnNetworkSpeedListener) this);
            this.playerCore.setOnCdnIpUpdatedListener((CyberPlayerCore.OnCdnIpUpdatedListener) this);
            // Reads the static access key at this moment; a later setBAEKey call does not reach
            // this core.
            CyberPlayerCore.setAccessKey(baeAccessKey, "");
            this.playerCore.setHlsPlayerId(hlsPlayerId);
            this.playerCore.setHlsPlayerKey(hlsPlayerKey);
            this.playerCore.setHlsDecryptToken(hlsDecryptToken);
        }
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnInfoListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnSeekCompleteListener(this);
            this.mediaPlayer.setOnVideoSizeChangedListener(this);
        }
        this.state = PlayerState.PLAYER_IDLE;
    }

    /**
     * Sets the same level for this class's log output and for the core's.
     */
    public static void setLogLevel(int level) {
        LogUtil.setLogLevel(level);
        CyberPlayerCore.setLogLevel(level);
    }

    /**
     * This and the following static setters forward straight to static settings of the core,
     * without any state checks.
     */
    public static void setNativeBufferSize(long bufferSize) {
        CyberPlayerCore.setNativeBufferSize(bufferSize);
    }

    public static void setFirstBufferingTime(float firstBufferingTime) {
        CyberPlayerCore.setFirstBufferingTime(firstBufferingTime);
    }

    public static void setCacheTime(float cacheTime) {
        CyberPlayerCore.setCacheTime(cacheTime);
    }

    public static void setUserAgent(String userAgent) {
        CyberPlayerCore.setUserAgent(userAgent);
    }

    public static void setParametKey(String strKey, String value) {
        CyberPlayerCore.setParametKey(strKey, value);
    }

    public static void setCustomHttpHeader(String httpHeaderBuffer) {
        CyberPlayerCore.setCustomHttpHeader(httpHeaderBuffer);
    }

    public static void setP2pCachePath(String strP2pCachePath) {
        CyberPlayerCore.setP2pCachePath(strP2pCachePath);
    }

    public static void setEnableP2p(boolean bEnableP2p) {
        CyberPlayerCore.setEnableP2p(bEnableP2p);
    }

    public static void setEnableDolby(boolean bEnableDolby) {
        CyberPlayerCore.setEnableDolby(bEnableDolby);
    }

    public static void setRetainLastFrame(boolean enable) {
        CyberPlayerCore.setRetainLastFrame(enable);
    }

    /**
     * Only stores the keys; see the field comments for when each key is read.
     */
    public static void setBAEKey(String accessKey, String secretKey) {
        baeAccessKey = accessKey;
        baeSecretKey = secretKey;
    }

    public static void setExtSubtitleFile(String extSubtitleFile) {
        CyberPlayerCore.setExtSubtitleFile(extSubtitleFile);
    }

    public static void setNativeLlibsDirectory(String nativeLibsDir) {
        CyberPlayerCore.setNativeLibsDirectory(nativeLibsDir);
    }

    public static void setNativeFilesDirectory(String NativeFilesDir) {
        CyberPlayerCore.setNativeFilesDirectory(NativeFilesDir);
    }

    public static void setNativeLibsFileName(String nativeLibName,String ffmpegLibName) {
        CyberPlayerCore.setNativeLibsFileName(nativeLibName, ffmpegLibName);
    }

    /**
     * Before the engine is prepared the mode is only stored and applied during preparation. In HW
     * mode, below API 16 the MediaPlayer cannot take a scaling mode, so the call has no effect
     * there.
     */
    public void setVideoScalingMode(int mode) {
        if (mode == VIDEO_SCALING_MODE_SCALE_TO_FIT || mode == VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING) {
            videoScalingMode = mode;
        } else {
            videoScalingMode = VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING;
        }

        if (state != PlayerState.PLAYER_IDLE && state != PlayerState.PLAYER_SNIFFERMETADATA) {
            if (decodeMode == DECODE_HW) {
                if (Build.VERSION.SDK_INT >= 16) {
                    mediaPlayer.setVideoScalingMode(videoScalingMode);
                }
            } else {
                playerCore.setVideoScalingMode(videoScalingMode);
            }
        }
    }

    public void setAutoVideoCloudTranscoding(boolean enableCVT) {
        autoVideoCloudTranscoding = enableCVT;
    }

    public void setVideoCloudTransLevel(int transcodeLevel) {
        videoCloudTransLevel = transcodeLevel;
    }

    /**
     * Picks the engine by the current decodeMode, so setDecodeMode must come first. In HW mode the
     * display is cleared before the new holder is set; passing null only detaches it.
     */
    public void setDisplay(CyberPlayerSurface sv) {
        if (decodeMode == DECODE_HW) {
            if (this.mediaPlayer != null) {
                if (sv == null) {
                    this.mediaPlayer.setDisplay(null);
                } else {
                    this.mediaPlayer.setDisplay(null);
                    this.mediaPlayer.setDisplay(sv.getHolder());
                }
            }
        } else {
            if (this.playerCore != null) {
                this.playerCore.setDisplay(sv);
            }
        }
    }

    public int getCurrentDecodeMode() {
        return this.decodeMode;
    }

    public String getVersion() {
        return (playerCore != null) ? playerCore.getVersion() : null;
    }

    /**
     * Returns false, leaving the mode unchanged, when not idle or for an unknown value; for
     * example setDecodeMode(5) returns false.
     */
    public boolean setDecodeMode(int mode) {
        if (state == PlayerState.PLAYER_IDLE) {
            if (mode == DECODE_HW || mode == DECODE_SW || mode == DECODE_MHW || mode == DECODE_MHW_AUTO) {
                decodeMode = mode;
                return true;
            }
        }
        return false;
    }

    /**
     * A null path is ignored and the previous source kept. Nothing is opened here: the source is
     * used on the event thread, so the declared exceptions are not thrown by this body.
     */
    public void setDataSource(String path) throws IllegalArgumentException, IllegalStateException, IOException {
        if (path != null) {
            dataSource = path;
        }
    }

    /**
     * Returns at once; the state changes only when the event thread handles the message.
     */
    public void prepareAsync() throws IllegalStateException {
        eventHandler.sendEmptyMessage(MSG_SNIFFER_METADATA);
    }

    /**
     * Unlike the static HLS setters, this reaches this instance's core directly, whenever it is
     * called.
     */
    public void setLocalDecryptKeyForHLS(String key) {
        if (playerCore != null) {
            playerCore.setLocalDecryptKeyForHLS(key);
        }
    }

    /**
     * Null or empty values are ignored and keep the previous id; the value is copied into cores
     * built afterwards.
     */
    public static void setCustomizedPlayerIdForHLS(String playerId) {
        if (!TextUtils.isEmpty(playerId)) {
            hlsPlayerId = playerId;
        }
    }

    public static String getCustomizedPlayerIdForHLS() {
        return hlsPlayerId;
    }

    /**
     * Null or empty keys are ignored; copied into cores only at construction.
     */
    protected static void setCustomizedPlayerKeyForHLS(String playerKey) {
        if (!TextUtils.isEmpty(playerKey)) {
            hlsPlayerKey = playerKey;
        }
    }
    
   /**
    * Null or empty tokens are ignored; copied into cores only at construction.
    */
   protected static void setDecryptTokenForHLS(String token) {
       if (!TextUtils.isEmpty(token)) {
           hlsDecryptToken = token;
       }
   }
    
    /**
     * Null when the core has already been released.
     */
    public String[] getSupportedResolutionKb() {
        return playerCore != null ? playerCore.getSupportedResolutionKb() : null;
    }
    
    public int[] getSupportedBitrateKb() {
        return playerCore != null ? playerCore.getSupportedBitrateKb() : null;
    }

    // Returns the cloud transcoding output format when the video exceeds what the device can play, else null.
    private String pickResolutionTier(int videoWidth,int videoHeight) {
        String returnResult = null;
        // The do-while(false) lets each band break out once matched. Example: ability 0.5 with a
        // 1280x720 video falls in (0.4, 0.7], and 720 > 480 gives "1074"; a 640x480 video in the
        // same band gives null.
        do {
            if (deviceAbility > 0 && deviceAbility <= 0.2) {
                if (videoHeight > 240 || videoWidth > 320) {
                    returnResult = "1072";
                }
                break;
            }
            if (deviceAbility > 0.2 && deviceAbility <= 0.4) {
                if (videoHeight > 360 || videoWidth > 480) {
                    returnResult = "1073";
                }
                break;
            }
            if (deviceAbility > 0.4 && deviceAbility <= 0.7) {
                if (videoHeight > 480 || videoWidth > 640) {
                    returnResult = "1074";
                }
                break;
            }
            if (deviceAbility > 0.7 && deviceAbility <= 1.0) {
                if (videoHeight > 720 || videoWidth > 1280) {
                    returnResult = "1075";
                }
                break;
            }
        } while (false);

        return returnResult;
    }

    /**
     * Ignored while IDLE or sniffing, so a start issued before preparation begins is not queued;
     * start again from onPrepared in that case.
     */
    public void start() throws IllegalStateException {
        if (state == PlayerState.PLAYER_PREPARING || state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.start();
                }
            } else {
                if (this.playerCore != null) {
                    this.playerCore.start();
                }
            }
        }
    }

    /**
     * In HW mode the completion listener is called synchronously here and the state is left as it
     * was. During sniffing the pending sniff message is dropped and the state set to IDLE, which
     * also stops a sniff already running from going on to prepare.
     */
    public void stop() throws IllegalStateException {
        if (state == PlayerState.PLAYER_PREPARING || state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                    if (this.completionListener != null) {
                        this.completionListener.onCompletion(this);
                    }
                }
            } else {
                if (this.playerCore != null) {
                    this.playerCore.stop();
                }
            }
        } else if (state == PlayerState.PLAYER_SNIFFERMETADATA) {
            this.eventHandler.removeMessages(MSG_SNIFFER_METADATA);
            this.state = PlayerState.PLAYER_IDLE;
        }
    }

    /**
     * Only acts once the engine has reported prepared.
     */
    public void pause() throws IllegalStateException {
        if (state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.pause();
                }
            } else {
                if (this.playerCore != null) {
                    this.playerCore.pause();
                }
            }
        }
    }

    /**
     * Returns 0 until onPrepared has set PLAYING.
     */
    public int getVideoWidth() {
        if (state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    return this.mediaPlayer.getVideoWidth();
                }
            } else {
                if (this.playerCore != null) {
                    return this.playerCore.getVideoWidth();
                }
            }
        }
        return 0;
    }

    /**
     * Returns 0 until onPrepared has set PLAYING.
     */
    public int getVideoHeight() {
        if (state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    return this.mediaPlayer.getVideoHeight();
                }
            } else {
                if (this.playerCore != null) {
                    return this.playerCore.getVideoHeight();
                }
            }
        }
        return 0;
    }

    /**
     * Subtitle calls go to the core even in HW mode, and only after prepared.
     */
    public void setSubtitleVisibility(int isShow) {
        if (state == PlayerState.PLAYER_PLAYING) {
            this.playerCore.setSubtitleVisibility(isShow);
        }
    }

    public void setSubtitleColor(int iColor) {
        if (state == PlayerState.PLAYER_PLAYING) {
            this.playerCore.setSubtitleColor(iColor);
        }
    }

    public void setSubtitleFontScale(int iFontScale) {
        if (state == PlayerState.PLAYER_PLAYING) {
            this.playerCore.setSubtitleFontScale(iFontScale);
        }
    }

    public void setSubtitleAlignMethod(int iAlignMethod) {

        if (state == PlayerState.PLAYER_PLAYING) {
            this.playerCore.setSubtitleAlignMethod(iAlignMethod);
        }
    }

    public void manualSyncSubtitle(int mSec) {
        if (state == PlayerState.PLAYER_PLAYING) {
            this.playerCore.manualSyncSubtitle(mSec);
        }
    }

    /**
     * Null unless prepared; always taken from the core, whatever the decode mode.
     */
    public Bitmap takeSnapshot() {
        return (state == PlayerState.PLAYER_PLAYING && this.playerCore != null) ? this.playerCore.takeSnapshot() : null;
    }

    /**
     * Returns -1 unless prepared.
     */
    public int openExtSubFile(String s) {
        return (state == PlayerState.PLAYER_PLAYING && this.playerCore != null) ? this.playerCore.openExtSubFile(s) : -1;
    }

    /**
     * False until prepared; after that the engine's own answer, so a paused player reports false.
     */
    public boolean isPlaying() {
        if (state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    return this.mediaPlayer.isPlaying();
                }
            } else {
                if (this.playerCore != null) {
                    return this.playerCore.isPlaying();
                }
            }
        }
        return false;
    }

    /**
     * For the MediaPlayer the value is multiplied by 1000 and truncated, for example 2.5 becomes
     * 2500, matching getDuration, which divides the MediaPlayer's milliseconds by 1000; the core
     * receives the value unchanged.
     */
    public void seekTo(double msec) throws IllegalStateException {
        if (state == PlayerState.PLAYER_PREPARING || state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.seekTo((int) (msec * 1000));
                }
            } else {
                if (this.playerCore != null) {
                    this.playerCore.seekTo(msec);
                }
            }
        }
    }

    /**
     * Ignored in HW mode.
     */
    public void setEnableFastStart(int isEnable) {
        if (decodeMode != DECODE_HW && this.playerCore != null) {
            this.playerCore.nativeSetEnableFastStart(isEnable);
        }
    }

    /**
     * Ignored in HW mode.
     */
    public void selectResolutionType(int nIndex) {
        if (decodeMode != DECODE_HW && this.playerCore != null) {
            this.playerCore.nativeSetResolutionType(nIndex);
        }
    }

    /**
     * The engine's integer position widened to double; 0 until prepared.
     */
    public double getCurrentPositionInMsecs() {
        if (state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    return this.mediaPlayer.getCurrentPosition() * 1.0;
                }
            } else {
                if (this.playerCore != null) {
                    return this.playerCore.getCurrentPosition() * 1.0;
                }
            }
        }
        return 0;
    }

    /**
     * Asked of the core even in HW mode.
     */
    public String getCurrentPlayingUrl() {
        return (playerCore != null) ? playerCore.getCurrentPlayingUrl() : null;
    }

    /**
     * For the MediaPlayer, milliseconds divided by 1000, so 90500 becomes 90.5; the core's value
     * is returned as is. Returns 0 until prepared.
     */
    public double getDuration() {
        if (state == PlayerState.PLAYER_PLAYING) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    return this.mediaPlayer.getDuration() * 1.0 / 1000;
                }
            } else {
                if (this.playerCore != null) {
                    return this.playerCore.getDuration();
                }
            }
        }
        return 0;
    }

    /**
     * With durationType 0 and a prepared player this gives the same result as getDuration().
     */
    public double getDuration(int durationType) {
        if (state == PlayerState.PLAYER_PLAYING && durationType == 0) {
            if (decodeMode == DECODE_HW) {
                if (this.mediaPlayer != null) {
                    return this.mediaPlayer.getDuration() * 1.0 / 1000;
                }
            } else {
                if (this.playerCore != null) {
                    return this.playerCore.getDuration();
                }
            }
        } else {
            if (this.playerCore != null && decodeMode != DECODE_HW) {
                this.playerCore.getDuration(durationType);
            }
        }
        return 0;
    }

    /**
     * After this the handler and the event thread are null and all listeners are cleared, so the
     * instance must not be prepared or played again. The MediaPlayer and the core are released
     * and nulled on the event thread, after a sniff or prepare step already running there, and
     * that thread then ends.
     */
    public void release() {
        if (this.eventHandler != null) {
            this.eventHandler.removeMessages(MSG_SNIFFER_METADATA);
            this.eventHandler.removeMessages(MSG_SET_DATASOURCE);
            // Posted after the removals: removeMessages(0) would also remove this runnable.
            this.eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    if (playerCore != null) {
                        playerCore.release();
                        playerCore = null;
                    }
                    Looper.myLooper().quit();
                }
            });
            this.eventHandler = null;
        }
        this.eventThread = null;
        this.preparedListener = null;
        this.completionListener = null;
        this.completionWithParamListener = null;
        this.bufferingUpdateListener = null;
        this.playingBufferCacheListener = null;
        this.networkSpeedListener = null;
        this.seekCompleteListener = null;
        this.videoSizeChangedListener = null;
        this.errorListener = null;
        this.infoListener = null;
        this.cdnIpUpdatedListener = null;
        this.state = PlayerState.PLAYER_IDLE;
    }

    /**
     * Resets both engines whatever the decode mode. Listeners, the data source and the event
     * thread are kept, so the player can be prepared again, and since the state becomes IDLE the
     * decode mode can be changed first.
     */
    public void reset() {
        if (state == PlayerState.PLAYER_SNIFFERMETADATA) {
            this.eventHandler.removeMessages(MSG_SNIFFER_METADATA);
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        }
        if (this.playerCore != null) {
            this.playerCore.reset();
        }
        this.state = PlayerState.PLAYER_IDLE;
    }

    /**
     * Each setter replaces the previous listener; null turns the callback off.
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnCompletionWithParamListener(OnCompletionWithParamListener listener) {
        this.completionWithParamListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
        this.playingBufferCacheListener = listener;
    }

    public void setOnNetworkSpeedListener(OnOnNetworkSpeedListener listener) {
        this.networkSpeedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    public void setOnCdnIpUpdatedListener(OnCdnIpUpdatedListener listener) {
        this.cdnIpUpdatedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    // Runs the metadata sniffing and the actual preparation off the caller's thread.
    class PlayerHandler extends Handler {
        public PlayerHandler(Looper Looper) {
            super(Looper);
        }

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SNIFFER_METADATA:
                // The state leaves IDLE here on the event thread, not in prepareAsync.
                state = PlayerState.PLAYER_SNIFFERMETADATA;
                // Cleared on every sniff so metadata from an earlier source is never used for this
                // one.
                metaData = null;
                if (autoVideoCloudTranscoding && playerCore != null) {
                    // Without transcoding no metadata is fetched and the next step logs it as
                    // failed.
                    metaData = playerCore.nativeGetMetaData(dataSource);
                }
                // Always queued, with or without metadata; the next step checks the state before
                // doing anything.
                sendEmptyMessage(MSG_SET_DATASOURCE);
                break;
            case MSG_SET_DATASOURCE:
                // A stop or reset while sniffing has put the state back to IDLE: do not prepare.
                if (state != PlayerState.PLAYER_SNIFFERMETADATA) {
                    break;
                }
                // Set before preparing so start and seekTo are accepted while the engine prepares.
                state = PlayerState.PLAYER_PREPARING;
                // Every non-HW mode is logged as software decoding.
                LogUtil.log(logTag, "current decode mode = " + (decodeMode == DECODE_HW ? "hw decode" : "sw decode"));
                LogUtil.log(logTag, "get metadata " + (metaData == null ? "fail" : "success") );
                if (decodeMode == DECODE_HW) {
                    if (CyberPlayer.this.mediaPlayer != null) {
                        try {
                            // After a completion or an error the MediaPlayer takes a new source only
                            // once reset.
                            CyberPlayer.this.mediaPlayer.reset();
                            CyberPlayer.this.mediaPlayer.setDataSource(dataSource);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            // Reported through the MediaPlayer onError path, which sets IDLE and
                            // notifies the error listener; the break skips prepareAsync.
                            onError(CyberPlayer.this.mediaPlayer, MEDIA_ERROR_INVALID_INPUTFILE, 0);
                            break;
                        } catch (SecurityException e) {
                            e.printStackTrace();
                            onError(CyberPlayer.this.mediaPlayer, MEDIA_ERROR_INVALID_INPUTFILE, 0);
                            break;
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(CyberPlayer.this.mediaPlayer, MEDIA_ERROR_INVALID_INPUTFILE, 0);
                            break;
                        }
                    }
                } else {
                    if (playerCore != null) {
                        LogUtil.log(logTag, "auto video cloud transcoding mode = " + autoVideoCloudTranscoding);
                        // Transcoding needs the feature enabled, metadata obtained and a remote
                        // http or https source; local paths are played as given.
                        if (autoVideoCloudTranscoding && metaData != null
                                && (dataSource.startsWith("http://") || dataSource.startsWith("https://"))) {
                            String needTransCodeLevel = pickResolutionTier(metaData.getWidth(),
                                    metaData.getHeight());
                            if (needTransCodeLevel != null) {
                                // mediaId is the MD5 of the original source; the signature covers
                                // mediaId, tier and source together with the secret key, and the
                                // original URL is URL-encoded into the src parameter of the new
                                // source.
                                String mediaId = MediaIdUtil.md5(dataSource);
                                String baeNeedMd5Str = mediaId + "_" + needTransCodeLevel + "_" + dataSource;
                                String sign = encodeSign(baeNeedMd5Str, baeSecretKey);
                                dataSource = "http://transcode.example/video?ak=" + baeAccessKey + "&sign=" + sign
                                        + "&src_media_id=" + mediaId + "&output_format=" + needTransCodeLevel + "&src="
                                        + URLEncoder.encode(dataSource);
                            }
                            LogUtil.log(logTag,
                                    "video resolution = "
                                            + metaData.getWidth() +
                                            "x"
                                            + metaData.getHeight()
                                            + (needTransCodeLevel == null ? ", noneed transcoding"
                                                    : ", need transcoding"));
                        }
                        if (playerCore != null) {
                            playerCore.setDataSource(dataSource);
                        }
                    }
                }

                if (decodeMode == DECODE_HW) {
                    if (mediaPlayer != null) {
                        try {
                            // The scaling mode exists on MediaPlayer from API 16 only.
                            if (Build.VERSION.SDK_INT >= 16) {
                                mediaPlayer.setVideoScalingMode(videoScalingMode);
                            }
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (playerCore != null) {
                        // The core gets the scaling and decode modes only here, just before
                        // prepareAsync.
                        playerCore.setVideoScalingMode(videoScalingMode);
                        playerCore.setDecodeMode(decodeMode);
                        playerCore.prepareAsync();
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onSeekComplete(CyberPlayerCore mp) {
        if (this.seekCompleteListener != null) {
            this.seekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onBufferingUpdate(CyberPlayerCore mp, int percent) {
        if (this.bufferingUpdateListener != null) {
            this.bufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    /**
     * Any core error returns the state to IDLE before the listener runs, so the player must be
     * prepared again.
     */
    @Override
    public boolean onError(CyberPlayerCore mp, int what, int extra) {
        this.state = PlayerState.PLAYER_IDLE;
        return this.errorListener != null ? this.errorListener.onError(this, what, extra) : false;
    }

    /**
     * The only path, with its MediaPlayer twin, that sets PLAYING.
     */
    @Override
    public void onPrepared(CyberPlayerCore mp) {
        this.state = PlayerState.PLAYER_PLAYING;
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(this);
        }
    }

    /**
     * Status changes from the core are accepted but not relayed.
     */
    @Override
    public void onStatusChanged(CyberPlayerCore mp, int status) {
    }

    /**
     * Completion returns the state to IDLE, so later start or seekTo calls are ignored until the
     * next prepare.
     */
    @Override
    public void onCompletion(CyberPlayerCore mp) {
        this.state = PlayerState.PLAYER_IDLE;
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this);
        }
    }

    /**
     * Relayed without any state change; only onCompletion sets IDLE.
     */
    @Override
    public void onCompletionWithParam(CyberPlayerCore mp, int param) {
        if (this.completionWithParamListener != null) {
            this.completionWithParamListener.onCompletionWithParam(this, param);
        }
    }

    @Override
    public void onVideoSizeChanged(CyberPlayerCore mp, int width, int height) {
        if (this.videoSizeChangedListener != null) {
            this.videoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    /**
     * Returns the listener's answer, or false without a listener; the MediaPlayer twin below does
     * the same.
     */
    @Override
    public boolean onInfo(CyberPlayerCore mp, int what, int extra) {
        return this.infoListener != null ? this.infoListener.onInfo(this, what, extra) : false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (this.videoSizeChangedListener != null) {
            this.videoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return this.infoListener != null ? this.infoListener.onInfo(this, what, extra) : false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (this.seekCompleteListener != null) {
            this.seekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (this.bufferingUpdateListener != null) {
            this.bufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onPlayingBufferCache(CyberPlayerCore mp, int percent) {
        if (this.playingBufferCacheListener != null) {
            this.playingBufferCacheListener.onPlayingBufferCache(this, percent);
        }
    }

    @Override
    public void onNetworkSpeedUpdate(CyberPlayerCore mp, int bytesPerSecond) {
        if (this.networkSpeedListener != null) {
            this.networkSpeedListener.onOnNetworkSpeedUpdate(this, bytesPerSecond);
        }
    }

    /**
     * MediaPlayer errors, and the setDataSource failures reported by the event thread, set IDLE
     * before notifying.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.state = PlayerState.PLAYER_IDLE;
        return this.errorListener != null ? this.errorListener.onError(this, what, extra) : false;
    }

    /**
     * The MediaPlayer delivers this on the looper of the thread that created it, or the main
     * looper if that thread has none, so the listener may run on a different thread from the
     * core's callbacks.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        this.state = PlayerState.PLAYER_PLAYING;
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(this);
        }
    }

    /**
     * Ends in IDLE like the core path.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        this.state = PlayerState.PLAYER_IDLE;
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Attaches the holder to the MediaPlayer whatever the decode mode.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CyberPlayer.this.mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    
    /**
     * Concatenates the text and the secret, URL-encodes the result and returns its MD5 digest as
     * the signature.
     */
    private static String encodeSign(String fileName, String seretKey) {
        String md5Str = MediaIdUtil.md5(URLEncoder.encode(fileName + seretKey));
        return md5Str;
    }
    
    /**
     * Passes only the address string on, with no player reference.
     */
    @Override
    public void onCdnIpUpdated(String cdnIp) {
        if (this.cdnIpUpdatedListener != null) {
            this.cdnIpUpdatedListener.onCdnIpUpdated(cdnIp);
        }
    }
}
