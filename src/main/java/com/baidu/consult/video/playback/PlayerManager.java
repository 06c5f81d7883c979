package com.baidu.consult.video.playback;

import android.content.Context;
import android.net.Uri;

import com.baidu.consult.video.event.EventVideoListPlayFinish;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * Holds the one player of a screen: obtainPlayer releases the previous player and returns a new
 * one prepared for the url at the given position; when a video ends, EventVideoListPlayFinish
 * is sent.
 */
public class PlayerManager {

    private final Context context;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;

    public PlayerManager(Context context) {
        this.context = context;
    }

    public SimpleExoPlayer obtainPlayer(String url, long position) {
        release();
        mediaSource = new ExtractorMediaSource(Uri.parse(url == null ? "" : url));
        player = ExoPlayerFactory.newSimpleInstance(context);
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    EventBindingLocator.getNotifyAll(EventVideoListPlayFinish.class).onVideoFinish();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPositionDiscontinuity() {
            }
        });
        player.seekTo(position);
        player.setPlayWhenReady(true);
        player.prepare(mediaSource, false, false);
        return player;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
