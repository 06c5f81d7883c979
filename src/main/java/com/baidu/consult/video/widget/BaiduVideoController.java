/*
 * Control strip for a BVideoView: it shows play position, total length and buffered amount on a
 * SeekBar and two time labels, and turns taps and drags into pause, resume and seek calls. The
 * player is attached later through setVideoView, which also registers this view for position and
 * cache callbacks. Until then, the play button and a finished drag have no player to act on.
 * Position callbacks and the end of a drag both go through onPositionUpdate, so the bar and labels
 * are refreshed the same way in both cases.
 */
package com.baidu.consult.video.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.consult.video.VideoResources;
import com.baidu.cyberplayer.core.BVideoView;

public class BaiduVideoController extends FrameLayout implements BVideoView.OnPositionUpdateListener,
        BVideoView.OnTotalCacheUpdateListener {
    private BVideoView videoView;
    private ImageView playButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    private ImageView shareButton;

    /**
     * Last positive position seen, kept so that a zero or negative report repaints the last known
     * place instead of jumping back to the start.
     */
    private long currentPosition;

    public BaiduVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaiduVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiduVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true places the layout's children under this view, so the
        // findViewById calls below can only find them after this line.
        LayoutInflater.from(context).inflate(VideoResources.LayoutResources.view_live_replay_video_controller, this,
                true);
        playButton = (ImageView) findViewById(VideoResources.IdResources.play);
        currentTimeText = (TextView) findViewById(VideoResources.IdResources.current_time);
        totalTimeText = (TextView) findViewById(VideoResources.IdResources.total_time);
        progressBar = (SeekBar) findViewById(VideoResources.IdResources.progress);
        shareButton = (ImageView) findViewById(VideoResources.IdResources.share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pause or resume is chosen from the player's live state rather than a stored
                // flag; videoView must already be set through setVideoView, or this dereferences
                // null.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playButton.setImageResource(VideoResources.DrawableResources.ic_video_controller_stop);
                } else {
                    videoView.resume();
                    playButton.setImageResource(VideoResources.DrawableResources.ic_video_controller_play);
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls alike, so the current-time label
                // follows the thumb while dragging as well as during playback.
                updateProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar is repainted first, then the seek runs; progress is in thousandths of
                // the duration unit, so dividing by 1000 converts back, e.g. progress 65000 seeks
                // to 65.
                BaiduVideoController.this.onPositionUpdate(seekBar.getProgress());
                videoView.seekTo(seekBar.getProgress() / 1000L);
            }
        });
    }

    /**
     * Must run before the controller is used, since every player call here reads this field; both
     * listeners are registered here so this view receives position and cache updates.
     */
    public void setVideoView(BVideoView videoView) {
        this.videoView = videoView;
        this.videoView.setOnPositionUpdateListener(this);
        this.videoView.setOnTotalCacheUpdateListener(this);
    }

    @Override
    public boolean onPositionUpdate(long currentPlayPosition) {
        if (currentPlayPosition > 0) {
            currentPosition = currentPlayPosition;
        }

        // Duration is re-read on each update and multiplied by 1000, so the bar's maximum and its
        // progress share one unit, e.g. a duration of 90 gives max 90000 and the label 01:30.
        updateDuration(videoView.getDuration() * 1000L);
        updateProgress(currentPosition);

        return false;
    }

    private void updateProgress(long currentPosition) {
        currentTimeText.setText(formatTime(currentPosition));
        // The long is narrowed to int because the SeekBar takes int; values above
        // Integer.MAX_VALUE would wrap.
        progressBar.setProgress((int) currentPosition);
    }

    private void updateDuration(long duration) {
        totalTimeText.setText(formatTime(duration));
        progressBar.setMax((int) duration);
    }

    /**
     * Takes thousandths, drops the remainder and prints whole minutes and seconds with no hour
     * field, e.g. 125400 becomes 125 s and "02:05", and 3725000 becomes "62:05".
     */
    public String formatTime(long time) {
        int s = (int) (time / 1000);

        return String.format("%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onTotalCacheUpdate(final long cacheVideoPosition) {
        // View.post queues the update on the UI thread, so the SeekBar is only touched from that
        // thread, whichever thread delivers the cache callback.
        post(new Runnable() {
            @Override
            public void run() {
                progressBar.setSecondaryProgress((int) cacheVideoPosition);
            }
        });
    }

    public void showShareBtn(boolean isShowShareBtn) {
        // Uses GONE rather than INVISIBLE, so a hidden share button frees its space in the layout.
        shareButton.setVisibility(isShowShareBtn ? VISIBLE : GONE);
    }
}
