/*
 * Media control bar built in code: a translucent vertical strip with a row of image buttons above
 * a row holding the current time, a SeekBar and the total time. Its icons and drawables come from
 * another package's resources when that package exists. A VideoViewControl supplied through
 * setMediaPlayerControl receives start, pause, resume and seek requests, while the owner pushes
 * progress, cache, maximum and play state in through setProgress, setCache, setMax and UpdateUI.
 * The optional buttons stay INVISIBLE until a click listener is registered for them, and onClick
 * routes each tap by comparing the clicked view with the stored buttons. All times are whole
 * seconds.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class BMediaController extends RelativeLayout implements View.OnClickListener {
    /**
     * Only UpdateUI changes this; togglePlayback reads it to decide between starting and pausing
     * or resuming, so the owner must report every state change.
     */
    private PlaybackEngine.PlayState playerState = PlaybackEngine.PlayState.PLAYER_IDLE;

    private ResourceFinder controllerResources;
    private StateListDrawable playIcon;
    private StateListDrawable pauseIcon;
    private StateListDrawable resolutionIcon;
    private String packageName;
    private Context context;
    private AudioManager audioManager = null;
    /**
     * Null until setMediaPlayerControl is called; every use checks for null, so the bar can be
     * shown and tapped before a player exists.
     */
    private VideoViewControl player = null;

    private LinearLayout controlBar;
    private TextView currentTimeText;
    private TextView durationText;
    private SeekBar progressBar;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton playButton;
    private ImageButton snapshotButton;
    private ImageButton resolutionButton;
    private ImageButton subtitleButton;

    private View.OnClickListener nextListener;
    private View.OnClickListener prevListener;
    private View.OnClickListener snapshotListener;
    private View.OnClickListener resolutionListener;
    private View.OnClickListener subtitleListener;

    /**
     * True between the start and the end of a user drag; getIsDragging exposes it, so callers can
     * tell when a drag is in progress.
     */
    boolean dragging = false;

    /**
     * Every constructor sets the context and package name before initViews, which needs both, then
     * applies the idle state so the bar starts with the play icon and a disabled SeekBar.
     */
    public BMediaController(Context context, String packageName) {
        super(context);
        this.context = context;
        this.packageName = packageName;
        initViews();
        UpdateUI(playerState);
    }

    public BMediaController(Context context, AttributeSet attrs, String packageName) {
        super(context, attrs);
        this.context = context;
        this.packageName = packageName;
        initViews();
        UpdateUI(playerState);
    }

    public BMediaController(Context context) {
        super(context);
        this.context = context;
        this.packageName = context.getPackageName();
        initViews();
        UpdateUI(playerState);
    }

    public BMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.packageName = context.getPackageName();
        initViews();
        UpdateUI(playerState);
    }

    public BMediaController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.packageName = context.getPackageName();
        initViews();
        UpdateUI(playerState);
    }

    public BMediaController(Context context, AttributeSet attrs, int defStyle, String packagename) {
        super(context, attrs, defStyle);
        this.context = context;
        this.packageName = packagename;
        initViews();
        UpdateUI(playerState);
    }

    /**
     * Builds the whole view tree in code. Resources are looked up in packageName first, and all
     * icons and SeekBar drawables come from the ResourceFinder created here, so it must exist
     * before any widget is styled.
     */
    private void initViews() {
        PackageManager pm = context.getPackageManager();
        Resources resources = null;
        try {
            resources = pm.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package is not found, the context's own package supplies the resources.
            packageName = context.getPackageName();
            resources = context.getResources();
        }
        controllerResources = new ResourceFinder(packageName, resources, context);
        playIcon = controllerResources.getPlayDrawable();
        pauseIcon = controllerResources.getPauseDrawable();
        resolutionIcon = controllerResources.getResolutionDrawable();

        RelativeLayout.LayoutParams controllerParams = null;
        LinearLayout.LayoutParams lp1 = null;
        LinearLayout.LayoutParams lpv3 = null;
        LinearLayout.LayoutParams lpProgressBar = null;
        LinearLayout.LayoutParams vLay = null;
        LinearLayout.LayoutParams vLayv1 = null;

        /* 控制条，底层容器 */
        controlBar = new LinearLayout(context);
        controllerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlBar.setLayoutParams(controllerParams);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        // Grey background whose alpha is lowered to 90 of 255 once the children are added.
        controlBar.setBackgroundColor(Color.rgb(0x60, 0x60, 0x60));
        controlBar.setOrientation(LinearLayout.VERTICAL);
        addView(controlBar);

        /* 进度条及时间布局 */
        vLay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        LinearLayout clay = new LinearLayout(context);
        vLay.setMargins(0, 10, 0, 5);
        clay.setLayoutParams(vLay);
        clay.setOrientation(LinearLayout.HORIZONTAL);
        clay.setGravity(Gravity.CENTER);

        /* 当前时间TextView */
        lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        currentTimeText = new TextView(context);
        currentTimeText.setLayoutParams(lp1);
        currentTimeText.setGravity(Gravity.CENTER);
        currentTimeText.setPadding(4, 4, 4, 4);
        currentTimeText.setText("00:00:00");
        currentTimeText.setTextSize(14);

        /* 总时间TextView */
        durationText = new TextView(context);
        durationText.setLayoutParams(lp1);
        durationText.setGravity(Gravity.CENTER);
        durationText.setPadding(4, 4, 4, 4);
        durationText.setText("00:00:00");
        durationText.setTextSize(14);

        /* 进度条 */
        lpProgressBar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        progressBar = new SeekBar(context);
        // Weight 1 with wrap_content lets the SeekBar take the width left between the two time
        // labels.
        lpProgressBar.weight = 1;
        lpProgressBar.leftMargin = 15;
        lpProgressBar.rightMargin = 15;

        progressBar.setLayoutParams(lpProgressBar);
        progressBar.setMinimumHeight(5);

        Drawable d = controllerResources.getProgressDrawable(progressBar);
        progressBar.setProgressDrawable(d);
        // The thumb comes from the same resources object as the finder, so in the fallback case it
        // is also read from the context's own package.
        Drawable thumb = resources.getDrawable(controllerResources.getDrawableId("cyberplayer_seekbar_ratio"));
        progressBar.setThumb(thumb);
        progressBar.setThumbOffset(0);

        clay.addView(currentTimeText);
        clay.addView(progressBar);
        clay.addView(durationText);

        /* 按钮区布局 */
        vLayv1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        vLayv1.setMargins(0, 0, 0, 5);

        LinearLayout llv1 = new LinearLayout(context);
        llv1.setLayoutParams(vLayv1);
        llv1.setGravity(Gravity.CENTER);
        llv1.setOrientation(LinearLayout.HORIZONTAL);

        // One params object is shared by all six buttons, each 50 px wide with weight 5, so the
        // buttons split the row evenly, and INVISIBLE ones still keep their share of the space.
        lpv3 = new LinearLayout.LayoutParams(50, LayoutParams.WRAP_CONTENT);
        lpv3.weight = 5;
        lpv3.leftMargin = 25;
        lpv3.rightMargin = 25;

        snapshotButton = new ImageButton(context);
        snapshotButton.setLayoutParams(lpv3);
        snapshotButton.setBackgroundColor(Color.argb(0, 0, 0xFF, 0));
        snapshotButton.setImageDrawable(controllerResources.getSnapshotDrawable());
        // The optional buttons start INVISIBLE and become VISIBLE only when a listener is set
        // through the matching setter.
        snapshotButton.setVisibility(INVISIBLE);

        subtitleButton = new ImageButton(context);
        subtitleButton.setLayoutParams(lpv3);
        subtitleButton.setBackgroundColor(Color.argb(0, 0, 0xFF, 0));
        subtitleButton.setImageDrawable(controllerResources.getSubtitleDrawable());
        subtitleButton.setVisibility(INVISIBLE);

        nextButton = new ImageButton(context);
        nextButton.setLayoutParams(lpv3);
        nextButton.setBackgroundColor(Color.argb(0, 0, 0xFF, 0));
        nextButton.setImageDrawable(controllerResources.getNextDrawable());
        nextButton.setVisibility(INVISIBLE);

        prevButton = new ImageButton(context);
        prevButton.setLayoutParams(lpv3);
        prevButton.setBackgroundColor(Color.argb(0, 0, 0xFF, 0));
        prevButton.setImageDrawable(controllerResources.getPreviousDrawable());
        prevButton.setVisibility(INVISIBLE);

        playButton = new ImageButton(context);
        playButton.setLayoutParams(lpv3);
        playButton.setBackgroundColor(Color.argb(0, 0, 0xFF, 0));
        // Starts with the pause icon, but UpdateUI in the constructor replaces it with the play
        // icon for the idle state.
        playButton.setImageDrawable(pauseIcon);

        resolutionButton = new ImageButton(context);
        resolutionButton.setLayoutParams(lpv3);
        resolutionButton.setBackgroundColor(Color.argb(0, 0, 0xFF, 0));
        resolutionButton.setImageDrawable(resolutionIcon);
        resolutionButton.setVisibility(INVISIBLE);

        llv1.addView(prevButton);
        llv1.addView(playButton);
        llv1.addView(nextButton);
        llv1.addView(snapshotButton);
        llv1.addView(subtitleButton);
        llv1.addView(resolutionButton);

        // The button row is added first, so it sits above the time and progress row.
        controlBar.addView(llv1);

        vLay.setMargins(0, 10, 0, 5);
        controlBar.addView(clay, vLay);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);

        // After setBackgroundColor the background is a ColorDrawable, so it is non-null here;
        // alpha 90 makes the strip partly see-through.
        controlBar.getBackground().setAlpha(90);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1,
                                          boolean arg2) {
                // Runs for drags and for setProgress alike, so the current-time label follows the
                // thumb during a drag before any seek is made.
                updateCurrentTimeText(arg1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only on release, using the final progress in seconds widened to
                // double; with no player the thumb moves but nothing seeks.
                if (player != null)
                    player.seekTo(seekBar.getProgress());
                dragging = false;
            }
        });
        // Enables both controls, but the constructors call UpdateUI with PLAYER_IDLE right after,
        // which disables the SeekBar again.
        enableControllerBar(true);
    }

    /**
     * Stores the state and sets which controls take input. Idle enables play with the play icon,
     * disables seeking and resets the labels from the player, or to zero if there is none. Init
     * blocks both controls. Prepared enables both with the pause icon. Any other state is only
     * stored and leaves the widgets unchanged.
     */
    public void UpdateUI(PlaybackEngine.PlayState state) {
        playerState = state;
        if (playerState == PlaybackEngine.PlayState.PLAYER_IDLE) {
            playButton.setEnabled(true);
            playButton.setImageDrawable(playIcon);
            progressBar.setEnabled(false);
            updateCurrentTimeText(player == null ? 0 : player.getCurrentPosition());
            updateDurationText(player == null ? 0 : player.getDuration());
        } else if (playerState == PlaybackEngine.PlayState.PLAYER_INIT) {
            playButton.setEnabled(false);
            playButton.setImageDrawable(pauseIcon);
            progressBar.setEnabled(false);
        } else if (playerState == PlaybackEngine.PlayState.PLAYER_PREPARED) {
            playButton.setEnabled(true);
            playButton.setImageDrawable(pauseIcon);
            progressBar.setEnabled(true);
        }
    }

    public void setMediaPlayerControl(VideoViewControl player) {
        this.player = player;
    }

    /**
     * Does nothing when no player is set; otherwise it syncs the SeekBar to the current position
     * before showing the strip.
     */
    public void show() {
        if (player != null) {
            setProgress(player.getCurrentPosition());
            if (controlBar.getVisibility() != VISIBLE)
                controlBar.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        // Uses INVISIBLE rather than GONE, so the strip keeps its size in the layout while hidden.
        if (controlBar.getVisibility() == VISIBLE)
            controlBar.setVisibility(INVISIBLE);
    }

    /**
     * Reports the inner strip's visibility rather than this layout's own, so callers see the
     * result of show and hide.
     */
    @Override
    public int getVisibility() {
        return controlBar.getVisibility();
    }

    public boolean getIsDragging() {
        return dragging;
    }

    private void updateDurationText(int duration) {
        if (durationText != null)
            durationText.setText(formatTime(duration));
    }

    private void updateCurrentTimeText(int currentTime) {
        if (currentTimeText != null)
            currentTimeText.setText(formatTime(currentTime));
    }

    /**
     * Takes whole seconds and adds an hour field only when it is non-zero: 125 gives "02:05",
     * while 3725 gives 1 h, 2 min and 5 s, shown as "01:02:05".
     */
    private String formatTime(int s) {
        String retStr = null;
        int hour = s / 3600;
        int min = (s % 3600) / 60;
        int second = (s % 3600) % 60;
        if (hour != 0) {
            retStr = String.format("%02d:%02d:%02d", hour, min, second);
        } else {
            retStr = String.format("%02d:%02d", min, second);
        }
        return retStr;
    }

    /**
     * The SeekBar range and the total-time label are set from the same value, so the maximum must
     * be given in seconds.
     */
    public void setMax(int max) {
        if (progressBar != null)
            progressBar.setMax(max);
        updateDurationText(max);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            // Skipped when the value is unchanged; a real change also refreshes the current-time
            // label through onProgressChanged.
            if (progress != progressBar.getProgress())
                progressBar.setProgress(progress);
        }
    }

    /**
     * Buffered amount, drawn as the secondary progress in the same units as setProgress.
     */
    public void setCache(int Cache) {
        if (progressBar != null) {
            if (Cache != progressBar.getSecondaryProgress())
                progressBar.setSecondaryProgress(Cache);
        }
    }

    public void enableControllerBar(boolean enable) {
        progressBar.setEnabled(enable);
        playButton.setEnabled(enable);
    }

    private void togglePlayback() {
        if (player == null) {
            Log.w("VideoViewController", "videoview is null");
            return;
        }
        // Idle means nothing has been started yet, so a tap starts playback instead of toggling;
        // the state is not changed here and must come back through UpdateUI.
        if (playerState == PlaybackEngine.PlayState.PLAYER_IDLE) {
            player.start();
        } else if (player.isPlaying() == true) {
            player.pause();
            if (playIcon != null)
                playButton.setImageDrawable(playIcon);
        } else {
            player.resume();
            if (playIcon != null)
                playButton.setImageDrawable(pauseIcon);
        }
    }

    /**
     * Player operations the bar relies on; getDuration and getCurrentPosition feed the time
     * labels, which treat their values as seconds.
     */
    public interface VideoViewControl {

        void start();

        void pause();

        void resume();

        void seekTo(double x);

        boolean isPlaying();

        int getDuration();

        int getCurrentPosition();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Buttons are matched by object identity, not by view id; an optional button with no
        // listener does nothing when tapped.
        if (v == playButton) {
            togglePlayback();
        } else if (v == nextButton) {
            if (nextListener != null)
                nextListener.onClick(v);
        } else if (v == prevButton) {
            if (prevListener != null)
                prevListener.onClick(v);
        } else if (v == snapshotButton) {
            if (snapshotListener != null)
                snapshotListener.onClick(v);
        } else if (v == subtitleButton) {
            if (subtitleListener != null) {
                subtitleListener.onClick(v);
            }
        } else if (v == resolutionButton) {
            if (resolutionListener != null) {
                resolutionListener.onClick(v);
            }
        }
    }

    /**
     * Previous comes first, next second. Each button's visibility follows whether its listener is
     * null, so passing null hides the button again.
     */
    public void setPreNextListener(View.OnClickListener prevListener, View.OnClickListener nextListener) {
        this.nextListener = nextListener;
        this.prevListener = prevListener;
        if (this.nextListener != null)
            nextButton.setVisibility(VISIBLE);
        else
            nextButton.setVisibility(INVISIBLE);

        if (this.prevListener != null)
            prevButton.setVisibility(VISIBLE);
        else
            prevButton.setVisibility(INVISIBLE);
    }

    /**
     * Passing null both clears the listener and hides the button.
     */
    public void setSnapshotListener(View.OnClickListener listener) {
        snapshotListener = listener;
        if (this.snapshotListener != null)
            snapshotButton.setVisibility(VISIBLE);
        else
            snapshotButton.setVisibility(INVISIBLE);
    }

    public void setResolutionListener(View.OnClickListener listener) {
        resolutionListener = listener;
        if (this.resolutionListener != null)
            resolutionButton.setVisibility(VISIBLE);
        else
            resolutionButton.setVisibility(INVISIBLE);
    }

    public void setSubtitleListener(View.OnClickListener listener) {
        subtitleListener = listener;
        if (this.subtitleListener != null)
            subtitleButton.setVisibility(VISIBLE);
        else
            subtitleButton.setVisibility(INVISIBLE);
    }

    /**
     * True once setMediaPlayerControl has received a non-null player.
     */
    public boolean hasVideoView() {
        return player != null;
    }
}
