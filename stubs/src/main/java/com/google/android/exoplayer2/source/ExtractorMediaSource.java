// Stand-in for ExoPlayer 2's ExtractorMediaSource (not served by Maven Central): a media file at a
// URI (http(s) address or local path).
package com.google.android.exoplayer2.source;

import android.net.Uri;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    public ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
