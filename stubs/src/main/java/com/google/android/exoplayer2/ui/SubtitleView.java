// Stand-in for ExoPlayer 2's ui.SubtitleView (not served by Maven Central): shows the current cues'
// text, one line each.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;

import java.util.List;

public final class SubtitleView extends TextView implements TextRenderer.Output {

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserDefaultStyle() {
        // Always white text with a black shadow; ExoPlayer's setUserDefaultStyle takes the user's
        // caption style from the system settings.
        setTextColor(0xffffffff);
        setShadowLayer(2f, 0f, 0f, 0xff000000);
    }

    public void setUserDefaultTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    }

    @Override
    public void onCues(List<Cue> cues) {
        StringBuilder sb = new StringBuilder();
        if (cues != null) {
            for (Cue cue : cues) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(cue.text);
            }
        }
        setText(sb);
    }
}
