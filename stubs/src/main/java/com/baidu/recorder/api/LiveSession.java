// Stand-in for the video recorder SDK's LiveSession (com.baidu.recorder, not served by Maven
// Central). There is no camera, encoder or RTMP connection: the session reports each step to its
// listener on the main looper (prepared, started, stopped) with code 0, keeps the configured frame
// size, and reports -2 (cannot connect) for a stream URL that is empty.
package com.baidu.recorder.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public abstract class LiveSession {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LiveConfig config;
    private SessionStateListener listener;
    private SurfaceHolder preview;
    private boolean prepared;
    private boolean streaming;
    private boolean destroyed;
    private int cameraId;

    protected LiveSession(Context context, LiveConfig config) {
        this.config = config;
        this.cameraId = config.cameraId;
    }

    public void setStateListener(SessionStateListener listener) {
        this.listener = listener;
    }

    public void bindPreviewDisplay(SurfaceHolder holder) {
        preview = holder;
    }

    public void prepareSessionAsync() {
        report(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                listener.onSessionPrepared(0);
            }
        });
    }

    public boolean startRtmpSession(final String url) {
        if (!prepared || destroyed) {
            return false;
        }
        report(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    listener.onSessionError(-2);
                    return;
                }
                streaming = true;
                listener.onSessionStarted(0);
            }
        });
        return true;
    }

    public boolean stopRtmpSession() {
        if (!prepared || destroyed) {
            return false;
        }
        report(new Runnable() {
            @Override
            public void run() {
                streaming = false;
                listener.onSessionStopped(0);
            }
        });
        return true;
    }

    public void destroyRtmpSession() {
        destroyed = true;
        streaming = false;
        preview = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean switchCamera(int cameraId) {
        this.cameraId = cameraId;
        return prepared;
    }

    /**
     * Nothing is focused here; the result only tells whether the session is prepared, whereas the
     * SDK's session asks the camera to focus on that point.
     */
    public boolean focusToPosition(int x, int y) {
        return prepared;
    }

    public int getAdaptedVideoWidth() {
        return config.videoWidth;
    }

    public int getAdaptedVideoHeight() {
        return config.videoHeight;
    }

    /** Nothing is sent, so the measured upload bandwidth is 0 while idle and the bitrate while streaming. */
    public int getCurrentUploadBandwidthKbps() {
        return streaming ? config.initVideoBitrate / 1024 : 0;
    }

    private void report(final Runnable r) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    r.run();
                }
            }
        });
    }
}
