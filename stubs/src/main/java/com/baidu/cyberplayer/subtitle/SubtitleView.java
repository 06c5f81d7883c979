// Stand-in for the player SDK's subtitle SubtitleView (com.baidu.cyberplayer, not served by Maven
// Central): shows the current subtitle line at the bottom of the video.
package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SubtitleView extends TextView {

    public SubtitleView(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextColor(0xffffffff);
        setShadowLayer(2f, 0f, 0f, 0xff000000);
    }

    public void showLine(CharSequence line) {
        setText(line);
    }
}
