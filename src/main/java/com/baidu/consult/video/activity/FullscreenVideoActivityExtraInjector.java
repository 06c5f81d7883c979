/*
 * Copies the "play_video_ID" and "url" strings from the ServiceProvider into
 * FullscreenVideoActivity's fields, leaving a field unchanged when its lookup returns null. The
 * returned map stays empty because nothing is put into it.
 */
package com.baidu.consult.video.activity;

import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class FullscreenVideoActivityExtraInjector implements ExtraInjector<FullscreenVideoActivity> {

    @Override
    public Map<String, Object> inject(FullscreenVideoActivity target, ServiceProvider finder) {
        Map<String, Object> bindingMap = new LinkedHashMap<String, Object>();

        String playVideoId = finder.getService(String.class, "play_video_ID");
        if (playVideoId != null) {
            target.playVideoId = playVideoId;
        }

        String videoUrl = finder.getService(String.class, "url");
        if (videoUrl != null) {
            target.videoUrl = videoUrl;
        }

        return bindingMap;
    }
}
