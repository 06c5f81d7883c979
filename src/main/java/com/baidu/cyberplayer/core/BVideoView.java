/*
 * A RelativeLayout that wraps a PlaybackEngine: it holds the engine's drawing surface, a buffering
 * indicator, subtitles, an access key message and a scrolling watermark, and passes engine
 * callbacks on to app listeners and statistics reporters. start() posts message 2 to eventHandler,
 * which builds the engine on the UI thread and opens the source on a CyberPlayerSurface. The
 * engine callbacks then post more messages, so view changes are made in handleMessage, and message
 * 4 reposts itself every positionIntervalMs to poll the position. Static fields hold the keys, a
 * shared probing core with its metadata, and the resolution and bitrate choice, and all instances
 * share them; the static metadata getters return only 0 or null until getMediaInfo has run.
 * Switching resolution stops playback and keeps the position, and the completion callbacks then
 * call start() again while resolutionSwitching is set.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cyberplayer.subtitle.SubtitleManager;
import com.baidu.cyberplayer.subtitle.SubtitleView;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;
import com.baidu.cyberplayer.utils.MediaIdUtil;
import com.baidu.cyberplayer.utils.PlaybackMonitor;
import com.baidu.cyberplayer.utils.SessionStats;
import com.baidu.cyberplayer.utils.StatRestClient;
import com.baidu.cyberplayer.utils.HttpUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BVideoView
    extends RelativeLayout
    implements SurfaceHolder.Callback, android.view.View.OnClickListener, BMediaController.VideoViewControl, PlaybackEngine.PlaybackListener
{
    private final String jarAndSoModeLabel = "CyberPlayer_Used_By_JarAndSo_Mode";
    private final String reflectModeLabel = "CyberPlayer_Used_By_Reflect_Mode";
    public static final String SDK_VERSION = "1.17.4";
    public static final int RESOLUTION_TYPE_LD = 0;
    public static final int RESOLUTION_TYPE_SD = 1;
    public static final int RESOLUTION_TYPE_HD = 2;
    public static final int RESOLUTION_TYPE_AUTO = -1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    public static final int DECODE_HW = 0;
    public static final int DECODE_SW = 1;
    public static final int DECODE_MHW = 2;
    public static final int DECODE_MHW_AUTO = 3;

    public static final int RAW_YUV420 = 0;
    public static final int RAW_RGB565 = 1;
    public static final int RAW_ARGB8888 = 2;
    public static final int BMP_OBJECT = 3;

    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_DISPLAY = 304;
    public static final int MEDIA_ERROR_EIO = 305;
    public static final int MEDIA_ERROR_NO_INPUTFILE = 301;
    public static final int MEDIA_ERROR_INVALID_INPUTFILE = 302;
    public static final int MEDIA_ERROR_NO_SUPPORTED_CODEC = 303;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_MALFORMED = -1007;
    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
    public static final int MEDIA_ERROR_TIMED_OUT = -110;
    public static final int MEDIA_ERROR_MC_EXCEPTION = -2000;
    public static final int MEDIA_ERROR_MC_LOW_SYSTEM_VERSION = -2001;
    public static final int MEDIA_ERROR_MC_NOT_SUPPORT = -2002;
    public static final int MEDIA_ERROR_UAS_ERRORPARAM = 513;
    public static final int MEDIA_ERROR_UAS_USER_NOT_EXIT = 543;
    public static final int MEDIA_ERROR_UAS_ERR_USER_SIGN = 546;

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
     * Set by getMediaInfo and cleared by destroyThumbnail; every static metadata getter checks it
     * before reading sharedMediaMetaData.
     */
    private static boolean mediaInfoLoaded = false;
    /**
     * Probing core created on demand by getMediaInfo and shared by all instances; it is separate
     * from the per-view playerCore.
     */
    private static CyberPlayerCore sharedCorePlayer = null;
    private static CBMetaData sharedMediaMetaData = null;
    private static String accessKey = "";
    private static String secretKey = "";
    /**
     * Position of the chosen bitrate in the ascending-sorted bitrate list; -1 means no explicit
     * choice.
     */
    private static int bitrateIndex = -1;
    /**
     * Index into the unsorted supported-bitrate array of the probed media, or -1 for automatic; it
     * is passed to each new engine.
     */
    private static int resolutionType = -1;
    private static final Object lock = new Object();
    private BMediaController mediaController;
    private ResourceFinder resourceFinder;
    private SubtitleView subtitleView;
    /**
     * Cached subtitle settings; -1 marks a value not yet set, and each setter skips the engine
     * call when the new value equals the cached one.
     */
    private volatile boolean subtitleShown = true;
    private volatile int subtitleColor = -1;
    private volatile double subtitleFontScale = 1.0D;
    private volatile int subtitleAlignMethod = -1;
    private volatile int subtitleSyncMs = -1;
    private OnSeekCompleteListener seekCompleteListener = null;
    private ProgressBar bufferProgressBar = null;
    private TextView bufferTextView = null;
    private TextView hintTextView = null;
    private SubtitleManager subtitleManager = null;
    private boolean useSurfaceView = true;
    private boolean resumeOnAttach = false;
    private PlaybackEngine playerCore = null;
    private CyberPlayerSurface playerSurface = null;
    private RelativeLayout surfaceContainer = null;
    private String videoPath = null;
    /**
     * Refreshed on every position poll; it stays 0 until the engine reports a length, and the
     * cache-percent conversions do nothing while it is 0.
     */
    private int duration = 0;
    /**
     * Written by onPlayStatusChanged as soon as the engine reports a state, before the queued
     * message 3 reaches the handler.
     */
    private PlaybackEngine.PlayState playState = PlaybackEngine.PlayState.PLAYER_IDLE;

    private long createdAt = System.currentTimeMillis();
    private TextView akMessageView = null;
    private boolean watermarkShown = false;
    private TextView watermarkView = null;
    private TranslateAnim watermarkAnim = null;
    /**
     * Delay between position polls and the tick unit behind controllerHideTicks.
     */
    private int positionIntervalMs = 200;
    /**
     * Number of idle polls after which a visible controller hides itself.
     */
    private int controllerHideTicks = 30;
    /**
     * Counts polls while the controller is visible and not being dragged; dispatchTouchEvent
     * resets it to 0.
     */
    private int idleTicks = 0;
    /**
     * Pending position in seconds, used for a seekTo made before prepare and for the position kept
     * during a resolution switch; onSeekCompleted resets it to 0.
     */
    private double seekPositionSec = 0.0D;
    /**
     * Defaults to DECODE_SW; case 2 opens the source at once for modes 1 to 3, while mode 0 waits
     * until surfaceCreated.
     */
    private int decodeMode = 1;
    private boolean fastStartEnabled = false;
    private boolean autoRetry = false;

    private boolean cacheInfoEnabled = true;
    /**
     * True until surfaceCreated and again after surfaceDestroyed; while true, the handler leaves
     * the surface container alone.
     */
    private boolean surfaceDetached = true;
    private double lastPositionSec = 0.0D;
    /**
     * Whole seconds played so far, added up across pause calls and reported and reset on
     * completion.
     */
    private int playedSeconds = 0;
    /**
     * Wall-clock time the current playing stretch began; 0 means no stretch is being timed.
     */
    private long playStartTime = 0L;

    private boolean apmDetectEnabled = false;
    /**
     * Set in setVideoPath when monitoring is on, and used once in onPrePared to record the time to
     * the first frame.
     */
    private long prepareStartTime = 0L;

    /**
     * Repeating monitor timer, cancelled and replaced on prepare and resume, and cancelled on
     * pause, stop and completion.
     */
    private Timer statTimer = null;

    private OnPreparedListener preparedListener = null;
    private OnCompletionListener completionListener = null;
    private OnErrorListener errorListener = null;
    private OnInfoListener infoListener = null;
    private OnPositionUpdateListener positionUpdateListener = null;
    private OnTotalCacheUpdateListener totalCacheListener = null;
    private OnPlayingBufferCacheListener playingBufferCacheListener = null;
    private OnNetworkSpeedListener networkSpeedListener = null;
    private OnCompletionWithParamListener completionWithParamListener = null;

    // Runs player, buffering, access key and watermark updates on the UI thread, keyed by msg.what.
    Handler eventHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Builds a new engine only from the idle state, so a start that reaches this case
			// while playback is already set up does nothing; the engine gets the static keys, the
			// path and this handler.
			case 2:
				if (BVideoView.this.playState == PlaybackEngine.PlayState.PLAYER_IDLE) {
					BVideoView.this.playerCore = new PlaybackEngine(BVideoView.this.appContext, BVideoView.accessKey, BVideoView.secretKey, BVideoView.this.videoPath, BVideoView.this.eventHandler);
					BVideoView.this.playerCore.setListener(BVideoView.this);
					BVideoView.this.playerCore.setFastStartEnabled(BVideoView.this.fastStartEnabled);
					BVideoView.this.playerCore.setDecodeMode(BVideoView.this.decodeMode);
					BVideoView.this.playerCore.setResolutionType(BVideoView.resolutionType);
					// Streaming URLs show the spinner before any cache callback arrives, but only
					// when cache info display is on.
					if (((PlaybackEngine.isHlsUrl(BVideoView.this.videoPath)) || (PlaybackEngine.isRtmpUrl(BVideoView.this.videoPath))) && (BVideoView.this.cacheInfoEnabled)) {
						BVideoView.this.setBufferProgressVisible(true);
					}
					// The surface is created once and reused on later starts; stopPlayback or
					// onError set it to null when the last frame is not kept.
					if (BVideoView.this.playerSurface == null) {
						BVideoView.this.playerSurface = new CyberPlayerSurface(BVideoView.this.appContext);
						BVideoView.this.playerSurface.getHolder().addCallback(BVideoView.this);
						BVideoView.this.surfaceContainer.removeAllViews();
						BVideoView.this.surfaceContainer.addView(BVideoView.this.playerSurface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
						// Media overlay Z order places this surface above other media surfaces in
						// the same window.
						BVideoView.this.playerSurface.setZOrderMediaOverlay(true);
						Log.d("CyberPlayerVideoView", "mMediaSurface setZOrderMediaOverlay");
					}
					// Decode mode 0 is left out here because surfaceCreated opens its source once
					// the surface exists.
					if ((BVideoView.this.decodeMode == 1) || (BVideoView.this.decodeMode == 2) || (BVideoView.this.decodeMode == 3)) {
						BVideoView.this.playerCore.setScalingMode(BVideoView.this.scalingMode);
						BVideoView.this.playerCore.openSource(BVideoView.this.videoPath, BVideoView.this.playerSurface);
					}
					// Resets any attached subtitle manager to the start of the media.
					BVideoView.this.seekSubtitle(0);
				}
				break;
			// Queued by onPlayStatusChanged; playState already holds the new state when this runs.
			case 3:
				if (BVideoView.this.eventHandler != null) {
					if (BVideoView.this.playState == PlaybackEngine.PlayState.PLAYER_IDLE) {
						BVideoView.this.setBufferProgressVisible(false);
						BVideoView.this.setBufferTextVisible(false);
						// With retainLastFrame on, the surface and its last frame stay on screen
						// after the engine is released.
						if (!BVideoView.this.retainLastFrame) {
							BVideoView.this.surfaceContainer.removeAllViews();
							BVideoView.this.playerSurface = null;
						}
						// Removing message 4 ends the polling loop before the engine is released,
						// because case 4 stops rescheduling only once playerCore is null.
						BVideoView.this.eventHandler.removeMessages(4);
						if (BVideoView.this.playerCore != null) {
							BVideoView.this.playerCore.release();
							BVideoView.this.playerCore = null;
						}
					} else if (BVideoView.this.playState == PlaybackEngine.PlayState.PLAYER_PREPARED) {
						if ((PlaybackEngine.isHlsUrl(BVideoView.this.videoPath)) || (PlaybackEngine.isRtmpUrl(BVideoView.this.videoPath)))
							BVideoView.this.setBufferProgressVisible(false);
						BVideoView.this.eventHandler.removeMessages(4);
						BVideoView.this.eventHandler.sendEmptyMessage(4);
					}
					if (BVideoView.this.mediaController != null)
						BVideoView.this.mediaController.UpdateUI(BVideoView.this.playState);
				}
				break;
			// Polling loop: it reads duration and position, drives the controller and auto-hide,
			// then reposts itself while an engine exists.
			case 4:
				if ((BVideoView.this.eventHandler != null) && (BVideoView.this.playerCore != null)) {
					BVideoView.this.duration = ((int)BVideoView.this.playerCore.getDuration());
					long pos = (long)BVideoView.this.playerCore.getCurrentPositionInMsec();
					if (BVideoView.this.positionUpdateListener != null)
						BVideoView.this.positionUpdateListener.onPositionUpdate(pos);
					// The controller is updated only when it is visible and the user is not
					// dragging, so a drag is not overwritten by polled values.
					if ((BVideoView.this.mediaController != null) && (!BVideoView.this.mediaController.getIsDragging()) && (BVideoView.this.mediaController.getVisibility() == View.VISIBLE)) {
						BVideoView.this.mediaController.setMax(BVideoView.this.duration);
						// Post-increment: with the default of 30, the 32nd visible poll compares
						// 31 > 30 and hides the controller, which is about 6.4 s at 200 ms per
						// poll.
						if (BVideoView.this.idleTicks++ > BVideoView.this.controllerHideTicks) {
							BVideoView.this.mediaController.hide();
							BVideoView.this.idleTicks = 0;
						} else if (BVideoView.this.duration > 0) {
							int progressPos = (int)BVideoView.this.playerCore.getCurrentPosition();
							BVideoView.this.updateControllerProgress(progressPos);
						}
					}
					BVideoView.this.eventHandler.sendEmptyMessageDelayed(4, BVideoView.this.positionIntervalMs);
				}
				break;
			// The CacheState sent by onCacheStatusChanged: CACHE_START shows both buffer views and
			// any other state hides them; with cache info off, they stay hidden.
			case 5:
				if (BVideoView.this.cacheInfoEnabled) {
					boolean show = ((PlaybackEngine.CacheState)msg.obj) == PlaybackEngine.CacheState.CACHE_START;
					BVideoView.this.setBufferProgressVisible(show);
					BVideoView.this.setBufferTextVisible(show);
				} else {
					BVideoView.this.setBufferProgressVisible(false);
					BVideoView.this.setBufferTextVisible(false);
				}
				break;
			case 6:
				BVideoView.this.showBufferText("Caching: " + msg.arg1 + "%");
				break;
			// Turns the total cached percent into a position on the duration scale; for example 40
			// with a duration of 120000 gives 48000.
			case 7:
				if (BVideoView.this.duration > 0) {
					int cachePos = (int)(msg.arg1 / 100.0D * BVideoView.this.duration);
					BVideoView.this.updateCacheProgress(cachePos);
				}
				break;
			case 8:
				if (BVideoView.this.subtitleManager != null)
					BVideoView.this.subtitleManager.releaseSubtitle();
				break;
			// Rebuilds a surface that was dropped while playing, only once a surface has attached
			// and only on SDK levels below 16 or in decode mode 1, then hands it to the engine.
			case 9:
				if (!BVideoView.this.surfaceDetached)
					if ((BVideoView.this.playerSurface == null) && ((Build.VERSION.SDK_INT < 16) || (BVideoView.this.decodeMode == 1)) && (BVideoView.this.isPlaying())) {
						BVideoView.this.surfaceContainer.removeAllViews();
						BVideoView.this.playerSurface = new CyberPlayerSurface(BVideoView.this.appContext);
						BVideoView.this.playerSurface.getHolder().addCallback(BVideoView.this);
						BVideoView.this.surfaceContainer.addView(BVideoView.this.playerSurface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
						BVideoView.this.playerCore.setSurface(BVideoView.this.playerSurface);
					}
				break;
			// Sent by stopPlayback when the last frame is not kept, to clear the old surface from
			// the screen.
			case 10:
				if (!BVideoView.this.surfaceDetached) {
					BVideoView.this.surfaceContainer.removeAllViews();
				}
				break;
			case 11:
				if (BVideoView.this.akMessageView != null) {
					BVideoView.this.akMessageView.setText("Access Key为空，请调用setAK:设置Access Key!");
					BVideoView.this.postInvalidate();
				}
				break;
			case 12:
				if (BVideoView.this.akMessageView != null) {
					BVideoView.this.akMessageView.setText("鉴权失败，请先注册成为百度云用户!");
					BVideoView.this.postInvalidate();
				}
				break;
			// Saves the successful check in preferences so that later checkAccessKey calls return
			// early, even across app restarts, then hides the key message.
			case 13:
				if (BVideoView.this.prefs != null) {
					BVideoView.this.prefs.edit().putBoolean("ak_checke_state", true).commit();
				}
				if ((BVideoView.this.akMessageView != null) && (BVideoView.this.akMessageView.getVisibility() == View.VISIBLE)) {
					BVideoView.this.akMessageView.setText("");
					BVideoView.this.akMessageView.setVisibility(View.GONE);
					BVideoView.this.postInvalidate();
				}
				break;
			// The watermark appears only when its text is not empty.
			case 14:
				if ((BVideoView.this.watermarkView != null) && (!TextUtils.isEmpty(BVideoView.this.watermarkView.getText().toString()))) {
					BVideoView.this.watermarkView.setVisibility(View.VISIBLE);
					BVideoView.this.startWatermarkAnimation();
					BVideoView.this.postInvalidate();
				}
				break;
			case 15:
				if (BVideoView.this.watermarkView != null) {
					BVideoView.this.pauseWatermarkAnimation();
					BVideoView.this.watermarkView.setVisibility(View.GONE);
					BVideoView.this.postInvalidate();
				}
				break;
			case 16:
				if (BVideoView.this.watermarkView != null) {
					BVideoView.this.watermarkView.setVisibility(View.VISIBLE);
					BVideoView.this.resumeWatermarkAnimation();
					BVideoView.this.postInvalidate();
				}
				break;
			case 17:
				if (BVideoView.this.watermarkView != null) {
					BVideoView.this.stopWatermarkAnimation();
					BVideoView.this.watermarkView.setVisibility(View.GONE);
					BVideoView.this.postInvalidate();
				}
				break;
			// Moves the controller progress to arg1 directly, subject to the same
			// resolution-switch guard as polling.
			case 109 :
			    BVideoView.this.updateControllerProgress(msg.arg1);
			    break;
			}
		}
	};
	/**
	 * Keeps the surface and its last frame across a stop; surfaceDestroyed and onError reset it to
	 * false.
	 */
	private boolean retainLastFrame = false;
	/**
	 * Defaults to VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING.
	 */
	private int scalingMode = 2;
	/**
	 * True from selectResolutionType until the restarted playback is prepared or its seek
	 * completes; position getters return the saved position while it is set.
	 */
	private boolean resolutionSwitching = false;
	private SharedPreferences prefs = null;
	private final String prefsName = "cyberplayer_state";
	private final String akCheckedKey = "ak_checke_state";
	/**
	 * Success flag for this instance only; the lasting flag is the preference written by message
	 * 13.
	 */
	private boolean akChecked = false;
	private Context appContext;

	/**
	 * Start and end timestamps of buffering stalls for the current session, sent and replaced in
	 * onCompletionWithParam.
	 */
	JSONArray bufferingStats = new JSONArray();
	/**
	 * Set when buffering starts and consumed by the matching buffering end; null means no stall is
	 * open.
	 */
	Date bufferStartTime = null;

	/**
	 * Each constructor stores the context and builds the child views; prefs must be loaded before
	 * any access key check runs.
	 */
	public BVideoView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.appContext = paramContext;
		initialize();
	}

	public BVideoView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.appContext = paramContext;
		initialize();
	}

	public BVideoView(Context paramContext) {
		super(paramContext);
		this.appContext = paramContext;
		initialize();
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener linstener) {
		this.seekCompleteListener = linstener;
	}

	public void setOnPreparedListener(OnPreparedListener linstener) {
		this.preparedListener = linstener;
	}

	public void setOnCompletionListener(OnCompletionListener linstener) {
		this.completionListener = linstener;
	}

	public void setOnErrorListener(OnErrorListener linstener) {
		this.errorListener = linstener;
	}

	public void setOnInfoListener(OnInfoListener linstener) {
		this.infoListener = linstener;
	}

	public void setOnPositionUpdateListener(OnPositionUpdateListener linstener) {
		this.positionUpdateListener = linstener;
	}

	public void setOnTotalCacheUpdateListener(OnTotalCacheUpdateListener linstener) {
		this.totalCacheListener = linstener;
	}

	public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener linstener) {
		this.playingBufferCacheListener = linstener;
	}

	public void setOnNetworkSpeedListener(OnNetworkSpeedListener linstener) {
		this.networkSpeedListener = linstener;
	}
	public void setOnCompletionWithParamListener(OnCompletionWithParamListener linstener) {
		this.completionWithParamListener = linstener;
	}

	public static void setAKSK(String ak, String sk) {
		accessKey = ak;
		secretKey = sk;
	}

	public static void setAK(String ak) {
		accessKey = ak;
	}

	public static void setNativeLibsDirectory(String path) {
		CyberPlayer.setNativeLlibsDirectory(path);
	}

	public static void setNativeLibsFileName(String player, String core) {
		CyberPlayer.setNativeLibsFileName(player, core);
	}

	public void setDecodeMode(int mode) {
		this.decodeMode = mode;
	}

	/**
	 * Returns early while a switch is in progress or when the type is already selected.
	 */
	public void selectResolutionType(int type) {
		if ((this.resolutionSwitching) || (type == resolutionType)) {
			return;
		}
		resolutionType = type;
		// May reset resolutionType to -1 when no metadata is loaded or the type is out of range.
		updateBitrateIndex();

		// While prepared, keeps the current position in seconds and stops; the completion
		// callbacks call start() again because resolutionSwitching is set, and onPrePared seeks
		// back to the kept position.
		if (this.playState == PlaybackEngine.PlayState.PLAYER_PREPARED) {
			this.seekPositionSec = (getCurrentPosition());
			this.resolutionSwitching = true;
			stopPlayback();
		}
	}

	/**
	 * Affects only an engine that already exists; engines built later by message 2 take
	 * fastStartEnabled instead.
	 */
	public void setEnableFastStart(boolean bEnable) {
		if (this.playerCore != null) {
			this.playerCore.setFastStart(bEnable ? 1 : 0);
		}
	}

	/**
	 * Finds where the selected bitrate falls in ascending order. For example, with bitrates {800,
	 * 400, 1500} and type 0 the bitrate is 800, the sorted copy is {400, 800, 1500}, and
	 * bitrateIndex becomes 1.
	 */
	private static void updateBitrateIndex() {
		int[] bitrates = null;
		if (mediaInfoLoaded)
			bitrates = sharedMediaMetaData.getSupportedBitrateKb();
		if ((bitrates == null) || (resolutionType <= -1) || (resolutionType >= bitrates.length)) {
			resolutionType = -1;
			return;
		}
		int bitrate = bitrates[resolutionType];
		// Sorts a copy so the metadata array keeps the order that resolution types index into.
		int[] temp = Arrays.copyOf(bitrates, bitrates.length);
		Arrays.sort(temp);
		bitrateIndex = Arrays.binarySearch(temp, bitrate);
	}

	public void setUserAgent(String strUA) {
		CyberPlayer.setUserAgent(strUA);
	}

	public void setParametKey(String strKey, String strValue) {
		CyberPlayer.setParametKey(strKey, strValue);
	}

	public void setCacheBufferSize(long bufferSize) {
		CyberPlayer.setNativeBufferSize(bufferSize);
	}

	public void setFirstBufferingTime(float seconds) {
		CyberPlayer.setFirstBufferingTime(seconds);
	}

	public void setCacheTime(float seconds) {
		CyberPlayer.setCacheTime(seconds);
	}

	public void setCustomHttpHeader(String strHeader) {
		CyberPlayer.setCustomHttpHeader(strHeader);
	}

	public String GetMediaId() {
		return MediaIdUtil.fromPath(this.videoPath);
	}

	public void setP2pCachePath(String strP2pCachePath) {
		CyberPlayer.setP2pCachePath(strP2pCachePath);
	}

	/**
	 * Sets the flag both in the native player settings and on PlaybackEngine.
	 */
	public void setEnableP2p(boolean bEnableP2p) {
		CyberPlayer.setEnableP2p(bEnableP2p);
		PlaybackEngine.setP2pEnabled(bEnableP2p);
	}

	public void setEnableDolby(boolean bEnableDolby)
	{
		    CyberPlayer.setEnableDolby(bEnableDolby);
	}

	/**
	 * Opens the private preferences file that holds the access key check result, then builds the
	 * child views.
	 */
	private void initialize() {
		if (this.prefs == null) {
			this.prefs = this.appContext.getApplicationContext().getSharedPreferences("cyberplayer_state", 0);
		}
		buildLayout();
	}

	// Translate animation that can be paused and resumed by shifting its start time.
	public class TranslateAnim extends TranslateAnimation {

        public TranslateAnim(int fromXType, float fromXValue, int toXType, float toXValue, int fromYType, float fromYValue, int toYType, float toYValue) {
            super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        }

        /**
         * Time elapsed when the pause took effect; 0 means it has not been captured yet.
         */
        private long pausedOffset = 0;
        private boolean paused = false;

        /**
         * While paused, each frame moves the start time forward so elapsed time stays fixed. For
         * example, a start of 1000 paused at 4000 gives an offset of 3000, and at 6000 the start
         * becomes 3000, so the animation stays at the 3000 mark and continues from there after
         * resume.
         */
        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            if (paused && pausedOffset == 0) pausedOffset = currentTime - getStartTime();
            if (paused) setStartTime(currentTime - pausedOffset);
            return super.getTransformation(currentTime, outTransformation);
        }

        /**
         * Clearing the offset makes the next frame capture a fresh elapsed time for this pause.
         */
        public void pause() {
            pausedOffset = 0;
            paused = true;
        }

        public void resume() {
            paused = false;
        }
    }

	/**
	 * Children draw in the order added: surface, buffering indicator, subtitles, key message,
	 * watermark.
	 */
	private void buildLayout() {
		RelativeLayout rootLayout = new RelativeLayout(this.appContext);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(rootLayout, rootParams);
		
		// Holds only the video surface; the handler empties and refills it when the surface is
		// replaced.
		this.surfaceContainer = new RelativeLayout(this.appContext);
		RelativeLayout.LayoutParams container_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.addView(this.surfaceContainer, container_param);

		RelativeLayout bufferLayout = new RelativeLayout(this.appContext);
		RelativeLayout.LayoutParams bufferLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bufferLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rootLayout.addView(bufferLayout, bufferLayoutParams);

		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.bufferProgressBar = new ProgressBar(this.appContext);
		// The progress values do not affect what is drawn, because the bar is created with the
		// default indeterminate spinner style.
		this.bufferProgressBar.setMax(100);
		this.bufferProgressBar.setProgress(10);
		this.bufferProgressBar.setSecondaryProgress(100);
		this.bufferProgressBar.setVisibility(View.GONE);
		
		bufferLayout.addView(this.bufferProgressBar, progressParams);

		RelativeLayout.LayoutParams bufferTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bufferTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		bufferTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.bufferTextView = new TextView(this.appContext);
		this.bufferTextView.setTextColor(Color.WHITE);
		this.bufferTextView.setVisibility(View.GONE);
		this.bufferTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		bufferLayout.addView(this.bufferTextView, bufferTextParams);

		this.subtitleView = new SubtitleView(this.appContext);
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(this.subtitleView, subtitleParams);

		// Shows access key errors at the top right; the handler sets its text for messages 11 and
		// 12 and clears it for message 13.
		this.akMessageView = new TextView(this.appContext);
		this.akMessageView.setText("");
		RelativeLayout.LayoutParams akMessageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		akMessageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rootLayout.addView(this.akMessageView, akMessageParams);
		this.akMessageView.setVisibility(View.GONE);

		// Watermark text starts empty and hidden; setWatermarkText fills it and message 14 shows
		// and animates it.
		this.watermarkView = new TextView(this.appContext);
		this.watermarkView.setClickable(false);
		this.watermarkView.setText("");
		this.watermarkView.setTextColor(Color.WHITE);
		this.watermarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		this.watermarkView.setTypeface(null, Typeface.BOLD);
		RelativeLayout.LayoutParams watermarkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		watermarkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rootLayout.addView(this.watermarkView, watermarkParams);
		this.watermarkView.setVisibility(View.GONE);
	}

	private void showBufferText(String showText) {
		this.bufferTextView.setText(showText);
	}

	/**
	 * Changes visibility only between GONE and VISIBLE, so a view that is INVISIBLE is left as it
	 * is.
	 */
	private void setBufferProgressVisible(boolean setVisible) {
		if (setVisible) {
			if (this.bufferProgressBar.getVisibility() == View.GONE) {
				this.bufferProgressBar.setVisibility(View.VISIBLE);
			}
		} else if (this.bufferProgressBar.getVisibility() == View.VISIBLE) {
			this.bufferProgressBar.setVisibility(View.GONE);
		}

	}

	private void setBufferTextVisible(boolean setVisible) {
		if (setVisible) {
			if (this.bufferTextView.getVisibility() == View.GONE) {
				this.bufferTextView.setVisibility(View.VISIBLE);
			}
		} else if (this.bufferTextView.getVisibility() == View.VISIBLE) {
			this.bufferTextView.setVisibility(View.GONE);
		}
	}

	public void setLogLevel(int level) {
		CyberPlayer.setLogLevel(level);
	}

	/**
	 * Applied both to this view, for surface handling, and to the native player.
	 */
	public void setRetainLastFrame(boolean bRetain) {
		this.retainLastFrame = bRetain;
		CyberPlayer.setRetainLastFrame(bRetain);
	}

	/**
	 * When monitoring is on, starts a session for the path and labels decode mode 1 as "sw" and
	 * every other mode as "hw".
	 */
	public void setVideoPath(String mPath) {
		this.videoPath = mPath;
		if (this.apmDetectEnabled) {
			this.prepareStartTime = System.currentTimeMillis();
			PlaybackMonitor.getInstance().setVideoPath(mPath);
			PlaybackMonitor.getInstance().startSession("1.17.4", this.decodeMode == 1 ? "sw" : "hw", accessKey);
		}
	}

	/**
	 * The token is passed to the native player as the HLS decryption token.
	 */
	public void setVideoPath(String mPath, String token) {
		setVideoPath(mPath);
		CyberPlayer.setDecryptTokenForHLS(token);
	}

	public void showCacheInfo(boolean isShow) {
		this.cacheInfoEnabled = isShow;
	}

	/**
	 * Values other than 1 and 2 fall back to cropping, and the mode is applied to the running
	 * engine unless the state is idle.
	 */
	public void setVideoScalingMode(int mode) {
		if ((mode == 1) || (mode == 2))
			this.scalingMode = mode;
		else {
			this.scalingMode = 2;
		}
		if (this.playState != PlaybackEngine.PlayState.PLAYER_IDLE)
			this.playerCore.setScalingMode(this.scalingMode);
	}

	public void setWatermarkText(String text) {
		if (this.watermarkView != null) {
			this.watermarkView.setText(text);
		}
	}

	/**
	 * watermarkShown is read by the animation listener to decide whether to start the next pass.
	 */
	private void showWatermark() {
		this.watermarkShown = true;
		this.eventHandler.sendEmptyMessage(14);
	}

	private void hideWatermark() {
		this.watermarkShown = false;
		this.eventHandler.sendEmptyMessage(17);
	}

	/**
	 * Type 2 is Animation.RELATIVE_TO_PARENT, so the text slides left by one parent width over 10
	 * s at a fixed height of k/20 of the parent, where k is from 0 to 19; for example, k = 7 puts
	 * it at 0.35 of the height.
	 */
	private void startWatermarkAnimation() {
		Random random = new Random();
		float step = 20.0F;
		float alignY = (float)random.nextInt((int)step) / step;
		this.watermarkAnim = new TranslateAnim(2, 0.0F, 2, -1.0F, 2, alignY, 2, alignY);
		this.watermarkAnim.setDuration(10000L);
		final Random r = new Random();
		final float fStep = step;
		Animation.AnimationListener listener = new Animation.AnimationListener() {
			public void onAnimationRepeat(Animation paramAnonymousAnimation) {
			}

			// Each pass that ends builds a new pass on a new random row and reuses this listener,
			// so the watermark loops until watermarkShown is false.
			public void onAnimationEnd(Animation paramAnonymousAnimation) {
				float y = r.nextInt((int)fStep) / fStep;
				BVideoView.this.watermarkAnim = new BVideoView.TranslateAnim(2, 0.0F, 2, -1.0F, 2, y, 2, y);
				BVideoView.this.watermarkAnim.setDuration(10000L);
				BVideoView.this.watermarkAnim.setAnimationListener(this);
				BVideoView.this.watermarkView.clearAnimation();
				if (BVideoView.this.watermarkShown) {
					BVideoView.this.watermarkView.startAnimation(BVideoView.this.watermarkAnim);
				}
			}

			public void onAnimationStart(Animation paramAnonymousAnimation) {
			}
		};
		this.watermarkAnim.setAnimationListener(listener);
		if (this.watermarkShown)
			this.watermarkView.startAnimation(this.watermarkAnim);
	}

	private void pauseWatermarkAnimation() {
		if (this.watermarkAnim != null)
			this.watermarkAnim.pause();
	}

	private void resumeWatermarkAnimation() {
		if (this.watermarkAnim != null)
			this.watermarkAnim.resume();
	}

	/**
	 * Cancels the current pass and clears it from the view; the end listener does not start a new
	 * pass because hideWatermark has already cleared watermarkShown.
	 */
	private void stopWatermarkAnimation() {
		if (this.watermarkAnim != null) {
			this.watermarkAnim.cancel();
		}
		if (this.watermarkView != null)
			this.watermarkView.clearAnimation();
	}

	/**
	 * Skips the check when it has already passed for this instance or in the saved preferences; an
	 * empty key shows message 11 and sends no request.
	 */
	private void checkAccessKey() {
		if (this.akChecked) {
			return;
		}
		if ((this.prefs != null) && (this.prefs.getBoolean("ak_checke_state", false))) {
			return;
		}

		if (TextUtils.isEmpty(accessKey)) {
			this.eventHandler.sendEmptyMessage(11);
			return;
		}
		// The request runs on a separate thread, and its result reaches the views only through
		// handler messages.
		Thread t = new Thread(new Runnable() {
			public void run() {
				Uri.Builder builder = Uri.parse("https://drm.media.baidubce.com").buildUpon().path("/v1/playerAuth").appendQueryParameter("ak", BVideoView.accessKey);
				builder.appendQueryParameter("player", "android-cyberplayer-1.10.1s");
				builder.appendQueryParameter("platform", "Android");
				Uri uri = builder.build();
				String response = null;
				try {
					response = HttpUtil.get(uri.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs in finally, so a failed request still ends in handleAccessKeyResponse
					// with a null response, which shows the failure message.
					BVideoView.this.handleAccessKeyResponse(response);
				}
			}
		});
		t.start();
	}

	/**
	 * The check passes only when the JSON response has an "ak" equal to the current key and no
	 * "code" field; an empty, malformed or key-less response sends message 12.
	 */
	private void handleAccessKeyResponse(String response) {
		try {
			if ((response == null) || (response.equals(""))) {
				this.eventHandler.sendEmptyMessage(12);
			} else {
				JSONTokener jsonParser = new JSONTokener(response);
				JSONObject json = (JSONObject)jsonParser.nextValue();
				String qryAccessKey = json.getString("ak");
				boolean valid = (qryAccessKey != null) && (qryAccessKey.equals(accessKey)) && (!json.has("code"));
				if (!valid) {
					this.eventHandler.sendEmptyMessage(12);
				} else {
					this.akChecked = true;
					this.eventHandler.sendEmptyMessage(13);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.eventHandler.sendEmptyMessage(12);
		}
	}

	/**
	 * The key check starts first but does not block playback. Only the idle state starts timing
	 * and queues message 2, so the engine is created asynchronously on the handler.
	 */
	public void start() {
		checkAccessKey();
		if (this.playState == PlaybackEngine.PlayState.PLAYER_IDLE) {
			this.playStartTime = System.currentTimeMillis();
			this.eventHandler.sendEmptyMessage(2);

			SessionStats session = SessionStats.getInstance(getContext());
			if (session != null) {
				session.setAccessKey(accessKey);
				session.setSdkVersion("1.17.4");
				session.setVideoPath(this.videoPath);
			}

			if (this.apmDetectEnabled) {
			}
		}
	}

	public void pause() {
		if (this.playStartTime != 0L) {
			// The cast applies to the millisecond difference, and integer division then truncates;
			// for example, 7900 ms adds 7 seconds.
			int interval = (int)(System.currentTimeMillis() - this.playStartTime) / 1000;
			this.playStartTime = 0L;
			this.playedSeconds += interval;
		}
		if (this.playerCore != null) {
			this.playerCore.pausePlayback();
		}
		// Message 15 freezes the watermark animation in place and hides the view.
		this.eventHandler.sendEmptyMessage(15);
		try {
			if (this.statTimer != null) {
				this.statTimer.cancel();
				this.statTimer = null;
			}
			StatRestClient stat = StatRestClient.getInstance(getContext());
			if (stat != null) {
				stat.reportPause(this.videoPath);
			}
		} catch (Exception e) {
			Log.d("CyberPlayerVideoView", "StatRestClient exception:" + e.getMessage());
		}
	}

	/**
	 * Starts timing again only if pause stopped it, so calling resume twice does not restart the
	 * stretch.
	 */
	public void resume() {
		if (this.playStartTime == 0L) {
			this.playStartTime = System.currentTimeMillis();
		}
		if (this.playerCore != null) {
			// The surface may have been set to null by a stop or an error; on SDK levels below 16
			// or in decode mode 1 a new one is built and handed to the engine before resuming.
			if ((this.playerSurface == null) && ((Build.VERSION.SDK_INT < 16) || (this.decodeMode == 1))) {
				this.surfaceContainer.removeAllViews();
				this.playerSurface = new CyberPlayerSurface(this.appContext);
				this.playerSurface.getHolder().addCallback(this);
				this.surfaceContainer.addView(this.playerSurface, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				this.playerCore.setSurface(this.playerSurface);
			}
			this.playerCore.resumePlayback();
		}
		this.eventHandler.sendEmptyMessage(16);
		try {
			if (this.apmDetectEnabled) {
				if (this.statTimer != null) {
					this.statTimer.cancel();
					this.statTimer = null;
				}
				// The monitor timer ticks at once and then every 60 s until pause, stop or
				// completion cancels it.
				this.statTimer = new Timer();
				this.statTimer.schedule(new TimerTask() {
					public void run() {
						PlaybackMonitor.getInstance().tick();
					}
				}
				, 0L, 60000L);
			}
		} catch (Exception e) {
			Log.d("CyberPlayerVideoView", "" + e.getMessage());
		}
	}

	/**
	 * Stops the engine but does not change playState here; the engine's callback updates it later.
	 */
	public void stopPlayback() {
		this.lastPositionSec = 0.0D;
		if (this.playerCore != null) {
			this.playerCore.stopPlayback();
		}
		// Without a kept frame, the surface is set to null, and if a surface is attached, message
		// 10 removes it from the container.
		if (!this.retainLastFrame) {
			this.playerSurface = null;
			if ((!this.surfaceDetached) && (this.eventHandler != null))
				this.eventHandler.sendEmptyMessage(10);
		}
		if (this.statTimer != null) {
			this.statTimer.cancel();
			this.statTimer = null;
		}
	}

	/**
	 * The value is treated as seconds: the subtitle seek receives 1000 times it, in milliseconds.
	 * In the idle state it is only stored, and onPrePared applies it.
	 */
	public void seekTo(double mSec) {
		if (this.playState == PlaybackEngine.PlayState.PLAYER_IDLE) {
			this.seekPositionSec = mSec;
		} else {
			int fromSec = getCurrentPosition();
			if (this.playerCore != null) {
				// Polling stops during the seek so the progress bar does not jump back;
				// onSeekCompleted restarts it.
				this.eventHandler.removeMessages(4);
				this.playerCore.seekTo(mSec);
			}
			try {
				StatRestClient stat = StatRestClient.getInstance(getContext());
				if (stat != null) {
					JSONObject seekParam = new JSONObject();
					seekParam.put("from", fromSec);
					seekParam.put("to", mSec);
					stat.reportSeek(this.videoPath, seekParam);
				}
			} catch (Exception e) {
				Log.d("CyberPlayerVideoView", "StatRestClient exception:" + e.getMessage());
			}
		}
		seekSubtitle((int)(1000.0D * mSec));
	}

	/**
	 * Uses the live engine first, then the probed metadata, and otherwise returns 0.
	 */
	public int getDuration() {
		if (this.playerCore != null) {
			return (int)this.playerCore.getDuration();
		}
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getDurationUs();
		}
		return 0;
	}

	public static int getDurationInMediaInfo() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getDurationUs();
		}
		return 0;
	}

	public int getDuration(int type) {
		if (this.playerCore != null) {
			return (int)this.playerCore.getDurationByMode(type);
		}
		return 0;
	}

	public String getNativeVersion() {
		if (this.playerCore != null) {
			return this.playerCore.getNativeVersion();
		}
		return null;
	}

	/**
	 * During a resolution switch this returns the kept position, not the position of the stopped
	 * engine.
	 */
	public int getCurrentPosition() {
		if (this.resolutionSwitching) {
			return (int)this.seekPositionSec;
		}
		if (this.playerCore != null) {
			return (int)this.playerCore.getCurrentPosition();
		}
		return 0;
	}

	public long getCurrentPositionInMsec() {
		if (this.resolutionSwitching) {
			return (int)this.seekPositionSec * 1000;
		}
		if (this.playerCore != null) {
			return (long)this.playerCore.getCurrentPositionInMsec();
		}
		return 0L;
	}

	public String getCurrentPlayingUrl() {
		if (this.playerCore != null) {
			return this.playerCore.getPlayingUrl();
		}
		return null;
	}

	private void updateControllerProgress(int progress) {
		if ((!this.resolutionSwitching) && (this.mediaController != null))
			this.mediaController.setProgress(progress);
	}

	/**
	 * Adds 10 before handing the value to the controller; for example, 48000 becomes 48010.
	 */
	private void updateCacheProgress(int cache) {
		if (this.mediaController != null) {
			this.mediaController.setCache(cache + 10);
		}
	}

	/**
	 * Any touch resets the idle counter, so the controller stays visible while the user touches
	 * the view.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		this.idleTicks = 0;
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A press shows the controller if hidden or hides it if shown, and returning false lets the
	 * event go on to views below.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * A press (ACTION_DOWN) toggles the controller. Returning false lets the touch fall through.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (this.mediaController != null)) {
			if (this.mediaController.getVisibility() == View.VISIBLE)
				this.mediaController.hide();
			else {
				this.mediaController.show();
			}
		}
		super.onTouchEvent(event);
		return false;
	}

	/**
	 * Asks the handler to rebuild the surface when the surface is attached but this view's surface
	 * is null, on SDK levels below 16 or in decode mode 1.
	 */
	public void surfaceChanged(SurfaceHolder surfaceholder, int paramInt1, int paramInt2, int paramInt3) {
		if ((!this.surfaceDetached) && (this.playerSurface == null) && (
				(Build.VERSION.SDK_INT < 16) || (this.decodeMode == 1)) && (this.eventHandler != null))
			this.eventHandler.sendEmptyMessage(9);
	}

	/**
	 * Marks the surface as attached and, for decode mode 0 in the idle state, opens the source
	 * now, because message 2 left it unopened.
	 */
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		this.surfaceDetached = false;
		if ((this.playState == PlaybackEngine.PlayState.PLAYER_IDLE) && (this.decodeMode == 0) && (this.playerCore != null)) {
			this.playerCore.setScalingMode(this.scalingMode);
			this.playerCore.openSource(this.videoPath, this.playerSurface);
		}
		if (this.playerSurface != null) {
			this.playerSurface.setZOrderMediaOverlay(true);
		}
		if ((!this.surfaceDetached) && (this.playerSurface == null) && ((Build.VERSION.SDK_INT < 16) || (this.decodeMode == 1)) && (this.eventHandler != null))
			this.eventHandler.sendEmptyMessage(9);
	}

	/**
	 * Marks the surface as detached, turns off frame retention here and in the native player, and
	 * keeps the last position.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		this.surfaceDetached = true;
		this.retainLastFrame = false;
		CyberPlayer.setRetainLastFrame(false);
		if (this.playerCore != null) {
			this.lastPositionSec = this.playerCore.getCurrentPosition();
		}
		if ((Build.VERSION.SDK_INT >= 16) && (this.decodeMode == 1));
	}

	/**
	 * playState is updated at once so getters see the new state, and the view work is queued as
	 * message 3 with the state attached.
	 */
	public void onPlayStatusChanged(PlaybackEngine.PlayState newState, int errCode, int extra) {
		this.playState = newState;
		if (this.eventHandler != null) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = newState;
			this.eventHandler.sendMessage(msg);
		}
	}

	public void onCacheStatusChanged(PlaybackEngine.CacheState newState) {
		if (this.eventHandler != null) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = newState;
			this.eventHandler.sendMessage(msg);
		}
	}

	/**
	 * Notifies the handler for the cache bar, and the listener gets the same percent on the
	 * duration scale; for example, 25 with a duration of 200000 gives 50000.
	 */
	public void onCachingUpdate(int percent) {
		if (this.eventHandler != null) {
			Message msg = new Message();
			msg.what = 7;
			msg.arg1 = percent;
			this.eventHandler.sendMessage(msg);
		}
		if ((this.totalCacheListener != null) && (this.duration > 0))
			this.totalCacheListener.onTotalCacheUpdate((long)(percent / 100.0D * this.duration));
	}

	/**
	 * Message 6 shows the percent in the buffer text, and the app listener receives the raw
	 * percent.
	 */
	public void onPlayingBufferCache(int percent)
	{
		if (this.eventHandler != null) {
			Message msg = new Message();
			msg.what = 6;
			msg.arg1 = percent;
			this.eventHandler.sendMessage(msg);
		}
		if (this.playingBufferCacheListener != null) {
			this.playingBufferCacheListener.onPlayingBufferCache(percent);
		}
	}

	/**
	 * Passes the speed to the app listener and, when monitoring is on, to the monitor.
	 */
	public void onNetworkSpeedUpdate(int speedKB) {
		if (this.networkSpeedListener != null) {
			this.networkSpeedListener.onNetworkSpeedUpdate(speedKB);
		}
		if (this.apmDetectEnabled)
			PlaybackMonitor.getInstance().recordSpeed(speedKB);
	}

	public int getVideoWidth() {
		if (this.playerCore != null) {
			return this.playerCore.getVideoWidth();
		}
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getWidth();
		}
		return 0;
	}

	public static int getVideoWidthInMediaInfo() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getWidth();
		}
		return 0;
	}

	public int getVideoHeight() {
		if (this.playerCore != null) {
			return this.playerCore.getVideoHeight();
		}
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getHeight();
		}
		return 0;
	}

	public static int getVideoHeightInMediaInfo() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getHeight();
		}
		return 0;
	}

	public Bitmap takeSnapshot() {
		if (this.playerCore != null) {
			return this.playerCore.takeSnapshot();
		}
		return null;
	}

	public static String getExtension() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getExtension();
		}
		return null;
	}

	public static String getLongName() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getLongName();
		}
		return null;
	}

	public static String getAcodecName() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getAcodecName();
		}
		return null;
	}

	public static String getVcodecName() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getVcodecName();
		}
		return null;
	}

	public static int getTotBitRateKb() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getTotBitRateKb();
		}
		return 0;
	}

	public static int getFileSizeKb() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getFileSizeKb();
		}
		return 0;
	}

	public static int getDurationUs() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getDurationUs();
		}
		return 0;
	}

	public static String getTitle() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getTitle();
		}
		return null;
	}

	public static int getVBitRateKb() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getVBitRateKb();
		}
		return 0;
	}

	public static float getFrameRate() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getFrameRate();
		}
		return 0.0F;
	}

	public static int getSampleRate() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getSampleRate();
		}
		return 0;
	}

	public static int getChannels() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getChannels();
		}
		return 0;
	}

	public static int getABitRateKb() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getABitRateKb();
		}
		return 0;
	}

	/**
	 * Returns the frame buffer of the shared probing core, not of the playing engine.
	 */
	public static ByteBuffer getBytebuffer() {
		if (sharedCorePlayer != null) {
			return sharedCorePlayer.frameBuffer;
		}
		return null;
	}

	public static Bitmap getBitmap() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getBitmap();
		}
		return null;
	}

	public static int[] getSupportedBitrateKb() {
		if (mediaInfoLoaded) {
			return sharedMediaMetaData.getSupportedBitrateKb();
		}
		return null;
	}

	/**
	 * Before returning, maps bitrateIndex back to a type, because newly probed media may list its
	 * bitrates in a different order.
	 */
	public static String[] getSupportedResolution() {
		if (mediaInfoLoaded) {
			refreshResolutionIndex();
			return sharedMediaMetaData.getSupportedResolution();
		}
		return null;
	}

	/**
	 * Turns bitrateIndex back into an array index. For example, with bitrateIndex 1 and new
	 * bitrates {1500, 400, 800}, the sorted copy gives 800, which is at index 2; an index past the
	 * end picks the highest bitrate.
	 */
	private static void refreshResolutionIndex() {
		int[] bitrates = null;
		if (mediaInfoLoaded)
			bitrates = sharedMediaMetaData.getSupportedBitrateKb();
		if ((bitrates == null) || (bitrateIndex == -1)) {
			resolutionType = -1;
			return;
		}
		int len = bitrates.length;
		int[] temp = Arrays.copyOf(bitrates, len);
		Arrays.sort(temp);
		int type = -1;
		if (bitrateIndex >= len)
			type = indexOfBitrate(temp[(len - 1)], bitrates);
		else {
			type = indexOfBitrate(temp[bitrateIndex], bitrates);
		}
		resolutionType = type;
	}

	/**
	 * Returns the first index that holds the value, or -1 when none does.
	 */
	private static int indexOfBitrate(int value, int[] bitrates) {
		int len = bitrates.length;
		for (int i = 0; i < len; i++) {
			if (value == bitrates[i]) {
				return i;
			}
		}
		return -1;
	}

	public static int getMediaInfo(Context context, String path, int selectWidth, int selectHeight, int oformat) {
		return getMediaInfo(context, path, selectWidth, selectHeight, oformat, null);
	}

	/**
	 * Creates the shared core on first use. If the native library failed to load, it drops the
	 * core and returns MEDIA_ERROR_EIO; otherwise it configures the output size and format, probes
	 * the path, marks the metadata loaded and returns 0.
	 */
	public static int getMediaInfo(Context context, String path, int selectWidth, int selectHeight, int oformat, String token) {
		int error = 0;
		if (sharedCorePlayer == null) {
			sharedCorePlayer = new CyberPlayerCore(context);
			sharedCorePlayer.init();
		}
		if (CyberPlayerCore.nativeLibFailed) {
			error = 305;
			Log.e("CyberPlayerVideoView", "BVideoView MEDIA_ERROR_NATIVELIB_LOAD");
			sharedCorePlayer = null;
			return error;
		}
		sharedCorePlayer.configure(selectWidth, selectHeight, oformat);
		sharedCorePlayer.setDrmToken(token);
		sharedMediaMetaData = sharedCorePlayer.probeMediaInfo(path);
		mediaInfoLoaded = true;
		return error;
	}

	/**
	 * Same as the sized overload, with 0 for width and height and -1 for the format.
	 */
	public static int getMediaInfo(Context context, String path, String token) {
		int error = 0;
		if (sharedCorePlayer == null) {
			sharedCorePlayer = new CyberPlayerCore(context);
			sharedCorePlayer.init();
		}
		if (CyberPlayerCore.nativeLibFailed) {
			error = 305;
			Log.e("CyberPlayerVideoView", "BVideoView MEDIA_ERROR_NATIVELIB_LOAD");
			sharedCorePlayer = null;
			return error;
		}
		sharedCorePlayer.configure(0, 0, -1);
		sharedCorePlayer.setDrmToken(token);
		sharedMediaMetaData = sharedCorePlayer.probeMediaInfo(path);
		mediaInfoLoaded = true;
		return error;
	}

	public static int getMediaInfo(Context context, String path) {
		return getMediaInfo(context, path, null);
	}

	/**
	 * Releases the shared probing core and clears the metadata, so static getters return 0 or null
	 * until getMediaInfo runs again.
	 */
	public static void destroyThumbnail() {
		if (sharedCorePlayer != null) {
			sharedCorePlayer.release();
			sharedCorePlayer = null;
		}
		mediaInfoLoaded = false;
		sharedMediaMetaData = null;
	}

	/**
	 * Returns -2 for a null path; otherwise it hands the path to the native player and returns 0.
	 */
	public int setExtSubtitleFile(String subFilePath) {
		if (subFilePath == null) {
			Log.w("CyberPlayerVideoView", "setExtSubtitleFile subFilePath==null\n");
			return -2;
		}
		CyberPlayer.setExtSubtitleFile(subFilePath);
		return 0;
	}

	/**
	 * Returns -2 for a null path, -1 when no engine exists, and otherwise the engine's result.
	 */
	public int openExtSubFile(String subFilePath) {
		if (subFilePath == null) {
			Log.w("CyberPlayerVideoView", "openExtSubFile subFilePath==null\n");
			return -2;
		}
		int iRet = -1;
		if (this.playerCore != null) {
			iRet = this.playerCore.openSubtitleFile(subFilePath);
		}
		return iRet;
	}

	/**
	 * The engine receives 1 or 0, and an unchanged value only logs a warning.
	 */
	public void setIsShowSubtitle(boolean thisShown) {
		if (this.subtitleShown != thisShown) {
			this.subtitleShown = thisShown;
			if (thisShown)
				this.playerCore.setSubtitleShown(1);
			else
				this.playerCore.setSubtitleShown(0);
		} else {
			Log.w("CyberPlayerVideoView", "setIsShowSubtitle error: new visibility is same as older!\n");
		}
	}

	public void setSubtitleColor(int tColor) {
		if (this.subtitleColor != tColor) {
			this.subtitleColor = tColor;
			this.playerCore.setSubtitleColor(tColor);
		} else {
			Log.w("CyberPlayerVideoView", "setSubtitleColor error! Because the new color is same as the older.\n");
		}
	}

	/**
	 * A scale below 0.1 only logs a warning. The engine gets tenths, truncated, so 1.25 is sent as
	 * 12, and the comparison uses the exact double value.
	 */
	public void setSubtitleFontScale(double fFontScale) {
		if (fFontScale < 0.1D) {
			Log.w("CyberPlayerVideoView", "setSubtitleFontScale error! Because the new FontScale is too small.\n");
		}
		int fontScale = (int)(fFontScale * 10.0D);
		if (this.subtitleFontScale != fFontScale) {
			this.subtitleFontScale = fFontScale;
			this.playerCore.setSubtitleFontScale(fontScale);
		} else {
			Log.w("CyberPlayerVideoView", "setSubtitleFontScale error! Because the new FontScale is same as the older.\n");
		}
	}

	public void setSubtitleAlignMethod(int iAlignMethod) {
		Log.w("CyberPlayerVideoView", "setSubtitleAlignMethod iAlignMethod=" + iAlignMethod);
		if (this.subtitleAlignMethod != iAlignMethod) {
			this.subtitleAlignMethod = iAlignMethod;

			this.playerCore.setSubtitleAlignMethod(iAlignMethod);
		} else {
			Log.w("CyberPlayerVideoView", "setSubtitlePos error! Because the new position is same as the older.\n");
		}
	}

	public void manualSyncSubtitle(int millisecond) {
		if (this.subtitleSyncMs != millisecond) {
			this.subtitleSyncMs = millisecond;

			this.playerCore.setSubtitleSyncMs(millisecond);
		} else {
			Log.w("CyberPlayerVideoView", "setSubtitlePos error! Because the new position is same as the older.\n");
		}
	}

	/**
	 * Restarts polling after one interval, notifies the listener, and ends any resolution switch
	 * by clearing the flag and the pending seek.
	 */
	public void onSeekCompleted() {
		if (this.eventHandler != null) {
			this.eventHandler.sendEmptyMessageDelayed(4, this.positionIntervalMs);
		}
		if (this.seekCompleteListener != null) {
			this.seekCompleteListener.onSeekComplete();
		}
		this.resolutionSwitching = false;
		this.seekPositionSec = 0.0D;
	}

	/**
	 * Drops the kept frame and the surface, then reports the error. The app listener's return
	 * value is returned; with no listener, subtitles are released and false is returned.
	 */
	public boolean onError(int errCode, int errExt) {
		boolean bReported = false;
		this.retainLastFrame = false;
		this.playerSurface = null;
		try {
			if (this.apmDetectEnabled) {
				PlaybackMonitor.getInstance().recordError(errCode + "");
			}
			StatRestClient stat = StatRestClient.getInstance(getContext());
			if (stat != null) {
				stat.reportError(this.videoPath, errCode, "");
			}
		} catch (Exception e) {
			Log.d("CyberPlayerVideoView", "StatRestClient exception:" + e.getMessage());
		}
		if (this.errorListener != null) {
			bReported = this.errorListener.onError(errCode, errExt);
		} else if (this.subtitleManager != null) {
			this.subtitleManager.releaseSubtitle();
		}
		return bReported;
	}

	/**
	 * Binds the controller to this view and syncs its UI only when it is not already bound to a
	 * view.
	 */
	public void setMediaController(BMediaController controller) {
		this.mediaController = controller;
		if ((controller != null) && (!controller.hasVideoView())) {
			this.mediaController.setMediaPlayerControl(this);
			this.mediaController.UpdateUI(this.playState);
		}
	}

	public void onClick(View view) {
		if (view.getId() == this.resourceFinder.findIdByName("baiduvideoview"))
			return;
	}

	public boolean isPlaying() {
		if (this.playerCore != null) {
			return this.playerCore.isPlaying();
		}
		return false;
	}

	/**
	 * Applies a pending seek, and the switch flag is then cleared in onSeekCompleted. With no
	 * pending seek, the switch flag is cleared here because no seek completion will follow.
	 */
	@Override
	public void onPrePared() {
		if (this.seekPositionSec > 0.0D) {
			this.playerCore.seekTo(this.seekPositionSec);
		} else if (this.resolutionSwitching) {
			this.resolutionSwitching = false;
		}
		if (this.preparedListener != null) {
			this.preparedListener.onPrepared();
		}
		showWatermark();
		try {
			if (this.apmDetectEnabled) {
				// Records the time to the first frame once per setVideoPath, then resets the start
				// time so a later prepare does not record it again.
				if (this.prepareStartTime > 0L) {
					PlaybackMonitor.getInstance().recordFirstFrame((int)(System.currentTimeMillis() - this.prepareStartTime));
					this.prepareStartTime = 0L;
				}
				if (this.statTimer != null) {
					this.statTimer.cancel();
					this.statTimer = null;
				}
				this.statTimer = new Timer();
				this.statTimer.schedule(new TimerTask() {
					public void run() {
						PlaybackMonitor.getInstance().tick();
					}
				}
				, 0L, 60000L);
			}
			StatRestClient stat = StatRestClient.getInstance(getContext());
			if (stat != null) {
				JSONObject param = new JSONObject();
				param.put("videoWidth", getVideoWidth());
				param.put("videoHeight", getVideoHeight());
				param.put("playerWidth", getWidth());
				param.put("playerHeight", getHeight());
				param.put("duration", getDuration());
				stat.reportPrepared(this.videoPath, param);
			}
		} catch (Exception e) {
			Log.d("CyberPlayerVideoView", "StatRestClient exception:" + e.getMessage());
		}
	}

	/**
	 * During a resolution switch, completion restarts playback; otherwise it notifies the
	 * listener, releases subtitles and hides the watermark.
	 */
	@Override
	public void onCompletion() {
        if (this.resolutionSwitching) {
            this.start();
        } else {
          if (this.completionListener != null) {
              this.completionListener.onCompletion();
          }
          this.eventHandler.sendEmptyMessage(8);
          this.hideWatermark();
        }
    }

    @Override
    public void onCompletionWithParam(int param) {
        // The buffering stats are taken and replaced before anything else, so the next session
        // starts with an empty list even during a switch.
        String bufferingString = null;
        if (bufferingStats != null) {
        	bufferingString = bufferingStats.toString();
        	bufferingStats = new JSONArray();
        }
        if (this.resolutionSwitching) {
            this.start();
        } else {
            if (this.completionWithParamListener != null) {
                this.completionWithParamListener.OnCompletionWithParam(param);
            }
            try {
                if (this.statTimer != null) {
                    this.statTimer.cancel();
                    this.statTimer = null;
                }
                // Adds any open playing stretch before reporting; for example, 30 s counted before
                // a pause plus a final 12.4 s stretch reports a playInterval of 42.
                if (this.playStartTime != 0L) {
                    int interval = (int) (System.currentTimeMillis() - this.playStartTime) / 1000;
                    this.playStartTime = 0L;
                    this.playedSeconds += interval;
                }
                int playInterval = this.playedSeconds;
                this.playedSeconds = 0;
                StatRestClient stat = StatRestClient.getInstance(getContext());
                if (stat != null) {
                    JSONObject param2 = new JSONObject();
                    param2.put("playInterval", playInterval);
                    param2.put("buffering", new JSONArray(bufferingString));
                    stat.reportCompletion(this.videoPath, param2);
                }
            } catch (Exception e) {
                Log.d("CyberPlayerVideoView", "StatRestClient exception:" + e.getMessage());
            }
        }
    }

    public void onInfo(int type, int extra) {
        try {
            // A buffering start records the time, and a later buffering end pairs with it to add
            // one entry; an end with no start adds nothing.
            if (type == MEDIA_INFO_BUFFERING_START) {
                bufferStartTime = new Date();
            	if (this.apmDetectEnabled) {
            		PlaybackMonitor.getInstance().recordBufferStart();
            	}
            } else if (type == MEDIA_INFO_BUFFERING_END) {
                if (this.apmDetectEnabled) {
                    PlaybackMonitor.getInstance().recordBufferEnd();
                }

                SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

                if (bufferStartTime != null) {
                	// Both timestamps are formatted in GMT+8 with millisecond precision.
                	timeFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                	String timestampStart = timeFormatter.format(bufferStartTime);
                	bufferStartTime = null;
                	String timestampEnd = timeFormatter.format(new Date());
                	JSONObject stats = new JSONObject();
                	stats.put("startTimestamp", timestampStart);
                	stats.put("endTimestamp", timestampEnd);
                	bufferingStats.put(stats);
                }
            }
        } catch (Exception e) {
            Log.d("CyberPlayerVideoView", "buffer stat exception :" + e.getMessage());
        }
        // The listener is notified even when recording the stats failed.
        if (this.infoListener != null) {
            this.infoListener.onInfo(type, extra);
        }
    }

	/**
	 * Creates the subtitle manager once, bound to this view's subtitle layer, and later calls
	 * return the same one, keeping the first error callback.
	 */
	public SubtitleManager getSubtitlePlayManger(SubtitleErrorCallback errCallback) {
		if (this.subtitleManager == null) {
			this.subtitleManager = new SubtitleManager(this.appContext, this, this.subtitleView, errCallback);
		}
		return this.subtitleManager;
	}

	private void seekSubtitle(int mSec) {
		if (this.subtitleManager != null)
			this.subtitleManager.seekTo(mSec);
	}

	public boolean isUseApmDetect() {
		return this.apmDetectEnabled;
	}

	public void setUseApmDetect(boolean use) {
		this.apmDetectEnabled = use;
	}

	public void onCdnIpUpdated(String ipStr) {
		if (this.apmDetectEnabled)
			PlaybackMonitor.getInstance().recordCdnIp(ipStr);
	}

	public static abstract interface OnNetworkSpeedListener {
		public abstract void onNetworkSpeedUpdate(int paramInt);
	}

	public static abstract interface OnPlayingBufferCacheListener {
		public abstract void onPlayingBufferCache(int paramInt);
	}

	public static abstract interface OnTotalCacheUpdateListener {
		public abstract void onTotalCacheUpdate(long paramInt);
	}

	/**
	 * The boolean returned here is not used by the polling handler.
	 */
	public static abstract interface OnPositionUpdateListener {
		public abstract boolean onPositionUpdate(long paramLong);
	}

	public static abstract interface OnInfoListener {
		public abstract boolean onInfo(int paramInt1, int paramInt2);
	}

	/**
	 * The value returned here becomes the result of this view's onError.
	 */
	public static abstract interface OnErrorListener {
		public abstract boolean onError(int paramInt1, int paramInt2);
	}

	public static abstract interface OnCompletionListener {
		public abstract void onCompletion();
	}

	public static abstract interface OnPreparedListener {
		public abstract void onPrepared();
	}

	public static abstract interface OnSeekCompleteListener {
		public abstract void onSeekComplete();
	}

	public static abstract interface OnCompletionWithParamListener {
		public abstract void OnCompletionWithParam(int paramInt);
	}
}
