// Stand-in for ExoPlayer 2's ExoPlayerFactory (not served by Maven Central): makes the stand-in
// SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer(context);
    }
}
