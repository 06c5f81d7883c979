// Stand-in for ExoPlayer 2's text.Cue (not served by Maven Central): one subtitle line.
package com.google.android.exoplayer2.text;

public class Cue {

    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
