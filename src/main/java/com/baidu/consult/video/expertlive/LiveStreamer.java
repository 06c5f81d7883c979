/*
 * Runs a live RTMP push session: it creates a camera preview and recorder session, starts and
 * stops streaming, and reacts to the session's callbacks. Most callbacks post messages to this
 * Handler rather than changing state themselves, and handleMessage then updates sessionReady,
 * busy, streaming and restartPending and schedules retries on the Handler's thread. initPreview
 * must run before the other session calls, because it creates the session. User-facing errors are
 * shown as toasts through the activity, and release cancels pending messages and destroys the
 * session.
 */
package com.baidu.consult.video.expertlive;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.common.klog.LogDispatcher;
import com.baidu.consult.video.activity.ExpertLiveActivity;
import com.baidu.iknow.core.api.ContinueLiveRoomRequest;
import com.baidu.iknow.core.api.StopLiveRoomRequest;
import com.baidu.recorder.api.LiveConfig;
import com.baidu.recorder.api.LiveSession;
import com.baidu.recorder.api.LiveSessionHW;
import com.baidu.recorder.api.LiveSessionSW;
import com.baidu.recorder.api.SessionStateListener;

public class LiveStreamer extends Handler implements SessionStateListener {
    private int videoWidth;
    private int videoHeight;
    private int frameRate;
    private int bitrate;
    private int cameraId;
    private String streamUrl;
    
    /**
     * Set only when MSG_READY is handled after a successful prepare, and cleared by a prepare
     * error or by release. Restart, reconnect and stop skip their session calls while it is false.
     */
    private boolean sessionReady;
    /**
     * Set by the first startStreaming; until then startStreamingWith and stopStreamingWith do
     * nothing.
     */
    private boolean started;
    /**
     * True while a start, restart or reconnect is in flight. MSG_RESTART and MSG_STOP are ignored
     * while it is set, so a burst of errors cannot stack restarts.
     */
    private boolean busy;
    /**
     * Tells onSessionStopped to start again with streamUrl instead of reporting the end of the
     * stream.
     */
    private boolean restartPending;
    private boolean streaming;

    /**
     * Consecutive connect failures (-2). It is reset whenever a session begins or ends.
     */
    private int reconnectCount;
    /**
     * Weak-connection reports (-502). The fifth report triggers a restart and resets the count to
     * 0; nothing else resets it.
     */
    private int weakConnectionCount;
    
    private LiveSession session;
    private SurfaceView previewView;

    private ExpertLiveActivity activity;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so every posted
     * message is handled on the thread that created this object.
     */
    public LiveStreamer(ExpertLiveActivity activity) {
        super();
        this.activity = activity;
        videoWidth = 1024;
        videoHeight = 720;
        frameRate = 24;
        // 1*1024*1024 = 1,048,576. The same value is the QoS maximum in initPreview, so quality
        // control can only lower the rate from here, down to 200000.
        bitrate = 1*1024*1024;;    //初始码率
        cameraId = 1;
    }

    /**
     * Adds a full-size SurfaceView to the container and builds the recorder config from the
     * fields. It then picks the session class by API level, registers this object for callbacks,
     * binds the preview and starts an asynchronous prepare.
     */
    public void initPreview(ViewGroup container) {
        previewView = new SurfaceView(container.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        previewView.setLayoutParams(params);
        container.addView(previewView);

        LiveConfig config = new LiveConfig.Builder()
          .setCameraId(cameraId)
          .setCameraOrientation(cameraId)
          .setVideoWidth(videoWidth).setVideoHeight(videoHeight)
          .setVideoFPS(frameRate).setInitVideoBitrate(bitrate)
                .setAudioBitrate(64000).setAudioSampleRate(44100)
          .setGopLengthInSeconds(2) //设置GOP帧间隔
          .setQosEnabled(true) //开启质量控制策略
          .setMinVideoBitrate(200000) //设置会话的最小码率
          .setMaxVideoBitrate(bitrate) //设置会话的最大码率
          .setQosSensitivity(5) //设置质量控制的灵敏度
          .build();

        if (Build.VERSION.SDK_INT >= 18) {
            session = new LiveSessionHW(container.getContext(), config);
        }
        else {
            session = new LiveSessionSW(container.getContext(), config);
        }
        session.setStateListener(this);

        session.bindPreviewDisplay(previewView.getHolder());
        // The prepare finishes later in onSessionPrepared; sessionReady stays false until then.
        session.prepareSessionAsync();

    }

    /**
     * Stores the URL so later reconnects and restarts reuse it. A false return from
     * startRtmpSession is only logged, and started is still set. Success arrives later through
     * onSessionStarted. Like stopStreaming, this dereferences session unchecked, so it needs
     * initPreview first and must not follow release.
     */
    public void startStreaming(String url) {
        streamUrl = url;

        boolean start = session.startRtmpSession(streamUrl);
        if (start) {
            Log.i("Test", "Starting Streaming in right state!");
        } else {
            Log.e("Test", "Starting Streaming in wrong state!");
        }
        started = true;
        sendEmptyMessage(MSG_START);
    }

    /**
     * Stopping completes in onSessionStopped, which posts MSG_END unless a restart is pending.
     */
    public void stopStreaming() {
        boolean stop = session.stopRtmpSession();
        if (stop) {
            Log.i("Test", "Stopping Streaming in right state!");
        } else {
            Log.e("Test", "Stopping Streaming in wrong state!");
        }
        sendEmptyMessage(MSG_START);

    }

    /**
     * The field changes before the call, so cameraId always names the camera last requested.
     * Nothing happens before initPreview.
     */
    public void switchCamera() {
        if (session != null) {
            // toggles between camera 1 and camera 0
            if (this.cameraId == 1) {
                this.cameraId = 0;
            } else {
                this.cameraId = 1;
            }
            session.switchCamera(this.cameraId);
        }
    }

    @Override
    public void onSessionPrepared(int errorCode) {
        if (errorCode == 0) {
            sendEmptyMessage(MSG_READY);
            int w = session.getAdaptedVideoWidth();
            int h = session.getAdaptedVideoHeight();
            // The session may adapt the requested size. For example, if 1024x720 is adapted to
            // another size, the fields take the adapted values and MSG_SIZE is posted. A nonzero
            // errorCode skips all of this and leaves sessionReady false.
            if (h != videoHeight || w != videoWidth){
                videoHeight = h;
                videoWidth = w;
                sendEmptyMessage(MSG_SIZE);
            }
        }
    }

    @Override
    public void onSessionStarted(int errorCode) {
        if (errorCode == 0) {
            // MSG_BEGIN clears busy and restartPending and zeroes reconnectCount. On failure, only
            // a log entry is written and busy keeps its value.
            sendEmptyMessage(MSG_BEGIN);
        } else {
            Log.e("Test", "Starting Streaming failed!");
        }
    }

    @Override
    public void onSessionStopped(int errorCode) {
        if (errorCode == 0) {
            // a pending restart reconnects right after the stop completes
            if (restartPending && sessionReady) {
                // Second half of a restart: MSG_RESTART stopped the session, and now it starts
                // again. The result comes back through onSessionStarted.
                session.startRtmpSession(streamUrl);
            } else {
                sendEmptyMessage(MSG_END);
            }
        } else {
            Log.e("Test", "Stopping Streaming failed!");
        }
    }

    @Override
    public void onSessionError(int errorCode) {
        Message msg;
        // Camera (-5) and microphone (-4) failures show the same toast. A prepare failure (-1)
        // clears sessionReady, a disconnect failure (-3) ends the stream, a connect failure (-2)
        // is retried, and every other code goes to handleStreamError.
        switch (errorCode) {
        case -5:
            Log.e("Test", "Error occurred while opening Camera!");
            showCameraError();
            break;
        case -4:
            Log.e("Test", "Error occurred while opening MIC!");
            showCameraError();
            break;
        case -1:
            Log.e("Test", "Error occurred while preparing recorder!");
            clearReady();
            break;
        case -3:
            Log.e("Test", "Error occurred while disconnecting from server!");
            busy = false;
            sendEmptyMessage(MSG_END);
            break;
        case -2:
            Log.e("Test", "Error occurred while connecting to server!");
            // Trace: the first failure makes the count 1, shows a toast naming attempt 1 and
            // reconnects after 2 s. The sixth consecutive failure makes it 6, which exceeds 5, so
            // the toast asks the user to check the network and MSG_END is posted.
            reconnectCount ++;
            if (reconnectCount <= 5) {
                msg = obtainMessage(MSG_ERROR);
                msg.obj = "连接推流服务器失败，自动重试5次，当前为第" + reconnectCount +"次";
                sendMessage(msg);
                sendEmptyMessageDelayed(MSG_CONNECT,2000);
            } else {
                msg = obtainMessage(MSG_ERROR);
                msg.obj = "自动重连服务器失败，请检查网络设置";
                sendMessage(msg);
                sendEmptyMessage(MSG_END);
            }
            break;
        default:
            handleStreamError(errorCode);
            break;
        }
    }

    private void showCameraError() {
        Message msg = obtainMessage(MSG_ERROR);
        msg.obj = "摄像头或MIC打开失败！请确认您已开启相关硬件使用权限！";
        sendMessage(msg);
    }

    private void clearReady() {
        sessionReady = false;
    }

    /**
     * Each error posts one toast and may schedule a restart. Timeouts (-504) and server faults
     * (-503) restart at once, weak connections (-502) restart only every fifth time, and unknown
     * codes restart after 1 s. Any restart that arrives while busy is set is dropped.
     */
    private void handleStreamError(int errorCode) {
        Message msg = obtainMessage(MSG_ERROR);
        switch (errorCode) {
        case -504:
            Log.i("Test", "Timeout when streaming...");
            msg.obj = "本地网络错误，请检查当前网络是否畅通！我们正在努力重连...";
            sendMessage(msg);
            sendEmptyMessage(MSG_RESTART);
            break;
        case -502:
            Log.i("Test", "Weak connection...");
            msg.obj = "当前网络不稳定，请检查网络信号！";
            weakConnectionCount++;
            sendMessage(msg);
            // Trace: reports 1 to 4 only show the toast; the fifth resets the count to 0 and posts
            // MSG_RESTART.
            if (weakConnectionCount >= 5) {
                weakConnectionCount = 0;
                sendEmptyMessage(MSG_RESTART);
            }
            break;
        case -503:
            msg.obj = "因服务器异常，当前直播已经中断！正在尝试重新推流...";
            sendMessage(msg);
            sendEmptyMessage(MSG_RESTART);
            break;
        default:
            Log.i("Test", "Unknown error when streaming...");
            msg.obj = "未知错误，当前直播已经中断！正在重试！";
            sendMessage(msg);
            sendEmptyMessageDelayed(MSG_RESTART, 1000);
            break;
        }
    }

    /**
     * Runs on the Handler's Looper thread, which is where all state flags change apart from the
     * few set directly in callbacks.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_READY:
            sessionReady = true;
            break;
        case MSG_START:
            busy = true;
            break;
        case MSG_BEGIN:
            Log.i("Test", "Starting Streaming succeeded!");
            reconnectCount = 0;
            streaming = true;
            restartPending = false;
            busy = false;
            break;
        case MSG_END:
            Log.i("Test", "Stopping Streaming succeeded!");
            reconnectCount = 0;
            streaming = false;
            restartPending = false;
            busy = false;
            break;
        // Works in two steps: stop now with restartPending set, then onSessionStopped starts
        // again. If the session is not ready, nothing is stopped and busy stays set until a later
        // message clears it.
        case MSG_RESTART:
            if (!busy) {
                LogDispatcher.info("Test", "Restarting session...");
                busy = true;
                restartPending = true;
                if (sessionReady && session != null) {
                    session.stopRtmpSession();
                }
                sendEmptyMessage(MSG_START);
            }
            break;
        // Posts MSG_END right away, so the flags reset without waiting for onSessionStopped.
        case MSG_STOP:
            if (!busy) {
                LogDispatcher.info("Test", "Stopping current session...");
                if (sessionReady) {
                    session.stopRtmpSession();
                }
                sendEmptyMessage(MSG_END);
            }
            break;
        case MSG_ERROR:
            activity.showToast((String) msg.obj);
            break;
        case MSG_CONNECT:
            LogDispatcher.info("Test", "Reconnecting to server...");
            if (sessionReady && session != null) {
                session.startRtmpSession(streamUrl);
            }
            sendEmptyMessage(MSG_START);
            break;
        // Re-posts itself every 2 s, so once started it keeps logging upload bandwidth until
        // release removes all pending messages.
        case MSG_BW:
            if (session != null) {
                LogDispatcher.debug("Test", "Current upload bandwidth is " + session.getCurrentUploadBandwidthKbps() + " KBps.");
            }
            sendEmptyMessageDelayed(MSG_BW, 2000);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

    private static final int MSG_START = 0;
    private static final int MSG_READY = 3;
    private static final int MSG_BEGIN = 1;
    private static final int MSG_END = 2;
    private static final int MSG_RESTART = 5;
    private static final int MSG_CONNECT = 6;
    private static final int MSG_STOP = 7;
    private static final int MSG_ERROR = 8;
    private static final int MSG_SIZE = 9;
    private static final int MSG_BW = 10;

    /**
     * Pending messages are removed first, so a delayed reconnect, restart or bandwidth message
     * cannot reach the session after it is destroyed.
     */
    public void release() {
        removeCallbacksAndMessages(null);
        if (streaming) {
            session.stopRtmpSession();
            streaming = false;
        }
        // The session is destroyed and cleared whenever it exists, whether or not preparation
        // had completed.
        if (session != null) {
            session.destroyRtmpSession();
            session = null;
            sessionReady = false;
        }
    }

    /**
     * True once initPreview has run; release does not clear it.
     */
    public boolean hasPreview() {
        return previewView != null;
    }

    /**
     * Coordinates are truncated toward zero, so 12.9 becomes 12. Nothing happens without a
     * session.
     */
    public void focusAt(float x, float y) {
        if (session != null) {
            session.focusToPosition((int)x, (int)y);
        }
    }

    public boolean isStreaming() {
        return streaming;
    }

    /**
     * The url argument only goes to the continue request; streaming restarts with the streamUrl
     * stored by the earlier startStreaming.
     */
    public void startStreamingWith(String url) {
        if (started) {
            new ContinueLiveRoomRequest(url).send();
            startStreaming(streamUrl);
        }
    }

    public void stopStreamingWith(String url) {
        if (started) {
            new StopLiveRoomRequest(url).send();
            stopStreaming();
        }
    }

}
