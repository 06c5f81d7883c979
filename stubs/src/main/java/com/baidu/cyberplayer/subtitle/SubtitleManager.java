// Stand-in for the player SDK's SubtitleManager (com.baidu.cyberplayer, not served by Maven
// Central): the subtitle track of a BVideoView. It holds the subtitle position that seekTo sets
// and clears the shown line when released; no subtitle source is loaded by the stand-in.
package com.baidu.cyberplayer.subtitle;

import android.content.Context;

import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;

public class SubtitleManager {

    private final Object videoView;
    private SubtitleView view;
    private final SubtitleErrorCallback errorCallback;
    private int positionMs;

    public SubtitleManager(Context context, Object videoView, SubtitleView view, SubtitleErrorCallback errorCallback) {
        this.videoView = videoView;
        this.view = view;
        this.errorCallback = errorCallback;
    }

    public void seekTo(int ms) {
        positionMs = Math.max(0, ms);
    }

    public int getPosition() {
        return positionMs;
    }

    public void releaseSubtitle() {
        if (view != null) {
            view.showLine("");
        }
        view = null;
    }
}
