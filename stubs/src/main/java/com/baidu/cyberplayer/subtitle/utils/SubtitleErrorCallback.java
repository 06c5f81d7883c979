// Stand-in for the player SDK's SubtitleErrorCallback (com.baidu.cyberplayer, not served by Maven
// Central): told when a subtitle cannot be loaded or shown.
package com.baidu.cyberplayer.subtitle.utils;

public interface SubtitleErrorCallback {

    void onSubtitleError(SubtitleError error);
}
