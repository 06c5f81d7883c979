// Stand-in for ExoPlayer 2's Timeline (not served by Maven Central): one window of a known length.
package com.google.android.exoplayer2;

public class Timeline {

    private final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getDurationMs() {
        return durationMs;
    }
}
