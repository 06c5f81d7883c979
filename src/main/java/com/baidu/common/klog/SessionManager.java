/*
 * A lazily created singleton that tracks the app session for stat items. A session starts on the
 * first getSessionId call, or on a resume more than timeoutSeconds after the last pause. Starting
 * one logs a shutdown stat for any earlier session, raises the count and logs a start stat. Ids
 * and durations are base-36 strings.
 */
package com.baidu.common.klog;

import android.os.SystemClock;
import android.text.TextUtils;

public class SessionManager {


    private String sessionId;
    /**
     * Holds the wall-clock time from object creation until the first session starts;
     * getSessionDuration measures from this value.
     */
    private long sessionStartTime = System.currentTimeMillis();
    private long lastPauseTime = 0;
    /**
     * In seconds; setTimeout replaces it.
     */
    private long timeoutSeconds = 60;
    private boolean started = false;
    private int sessionCount;

    private static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public void onPause() {
        lastPauseTime = SystemClock.elapsedRealtime();
    }

    public void onResume() {
        long currentTime = SystemClock.elapsedRealtime();
        // With 60 seconds, a resume 61000 ms after the pause starts a session, while one at
        // exactly 60000 ms does not.
        if (currentTime - lastPauseTime > timeoutSeconds * 1000) {
            startSession();
        }
    }

    public void setTimeout(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public String getSessionId() {
        if (!started)
            startSession();

        return sessionId;
    }

    public String getSessionCount() {
        return String.valueOf(sessionCount);
    }

    public String getSessionDuration() {
        long duration = System.currentTimeMillis() - sessionStartTime;
        // Radix 36, so 3600000 ms gives 255s0.
        return Long.toString(duration, 36);
    }

    private void startSession() {
        // sessionId starts null, so the first session logs no shutdown stat.
        if (!TextUtils.isEmpty(sessionId))
            LogDispatcher.stat("shutdown", "session");

        long t = System.currentTimeMillis();
        sessionCount++;
        // The id is the start time in base 36 followed by a random number below 1679616 (36 to the
        // fourth power) in base 36. The suffix therefore has at most four digits and is not
        // zero-padded.
        sessionId = Long.toString(t, 36) + Long.toString((long) (1679616 * Math.random()), 36);
        lastPauseTime = t;
        sessionStartTime = t;
        started = true;
        // started is already true when the start stat is logged, so processing that stat through
        // getSessionId cannot start another session.
        LogDispatcher.stat("start", "session");
    }
}
