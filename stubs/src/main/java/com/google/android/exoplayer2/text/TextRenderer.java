// Stand-in for ExoPlayer 2's text.TextRenderer (not served by Maven Central): only its Output
// callback, through which a player hands subtitle cues to a view.
package com.google.android.exoplayer2.text;

import java.util.List;

public final class TextRenderer {

    private TextRenderer() {
    }

    public interface Output {
        void onCues(List<Cue> cues);
    }
}
