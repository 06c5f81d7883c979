// Stand-in for ExoPlayer 2's MediaSource (not served by Maven Central): where a player reads media.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /**
     * ExoPlayer's MediaSource has no such getter.
     */
    Uri getUri();
}
