// Stand-in for the player SDK's PlaybackMonitor (com.baidu.cyberplayer, not served by Maven
// Central): keeps the current session's playback measures in memory; nothing is sent anywhere.
package com.baidu.cyberplayer.utils;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackMonitor {

    private static final PlaybackMonitor INSTANCE = new PlaybackMonitor();

    private String videoPath;
    private String sdkVersion;
    private String decoder;
    private String accessKey;
    private long bufferStart;
    private long bufferedMs;
    private int firstFrameMs = -1;
    private int lastSpeedKB;
    private String cdnIp;
    private int ticks;
    private final List<String> errors = new ArrayList<>();

    private PlaybackMonitor() {
    }

    public static PlaybackMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void setVideoPath(String path) {
        videoPath = path;
    }

    public synchronized void startSession(String sdkVersion, String decoder, String accessKey) {
        this.sdkVersion = sdkVersion;
        this.decoder = decoder;
        this.accessKey = accessKey;
        bufferStart = 0;
        bufferedMs = 0;
        firstFrameMs = -1;
        ticks = 0;
        errors.clear();
    }

    public synchronized void tick() {
        ticks++;
    }

    public synchronized void recordSpeed(int speedKB) {
        lastSpeedKB = speedKB;
    }

    public synchronized void recordError(String code) {
        errors.add(code);
    }

    public synchronized void recordFirstFrame(int ms) {
        firstFrameMs = ms;
    }

    public synchronized void recordBufferStart() {
        bufferStart = System.currentTimeMillis();
    }

    public synchronized void recordBufferEnd() {
        if (bufferStart > 0) {
            bufferedMs += System.currentTimeMillis() - bufferStart;
            bufferStart = 0;
        }
    }

    public synchronized void recordCdnIp(String ip) {
        cdnIp = ip;
    }
}
