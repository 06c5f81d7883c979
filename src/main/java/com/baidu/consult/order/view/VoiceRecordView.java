/*
 * Shows the voice-recording overlay as either a status image (sound level, cancel, too short,
 * timeout) or a countdown text, and setTimerMode switches between the two. onRecording is called
 * on each recording update. It updates the level image at most once per 100 ms, switches to the
 * countdown for the final stretch, and reports a timeout past the limit. The too-short and timeout
 * screens show for one second and then hide the view through an Rx timer, and each later call that
 * changes the display cancels a hide still pending. voiceCancel tells the caller whether the
 * cancel image is up.
 */
package com.baidu.consult.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.helper.InflaterHelper;
import com.baidu.consult.order.R;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;

public class VoiceRecordView extends LinearLayout {

    /**
     * Same unit as the recordDuration given to onRecording; the countdown shows this minus the
     * elapsed value.
     */
    public static final int MAX_VOICE_RECORD_DURATION = 60;
    private ImageView statusImage;
    private TextView timeCountText;
    private boolean voiceCancel;
    private long lastUpdateTime;

    /**
     * Minimum gap in milliseconds between two level-image updates in onRecording.
     */
    public static final long DURATION = 100L;

    /**
     * Pending one-second hide from onVoiceTooShort or setTimeout; setTimerMode cancels it.
     */
    private Subscription timeoutSubscription;

    /**
     * Ordered quietest to loudest; setRecordStatus indexes it by level 0 to 3.
     */
    public static final int[] VOICE_RECORD_SOUND_LEVEL = new int[] {
        R.drawable.ic_chat_voice_record_none, R.drawable.ic_chat_voice_record_low,
        R.drawable.ic_chat_voice_record_medium, R.drawable.ic_chat_voice_record_max
    };

    public VoiceRecordView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        InflaterHelper.getInstance().inflate(context, R.layout.view_voice_record, this);
        statusImage = (ImageView) findViewById(R.id.chat_voice_record_status_iv);
        timeCountText = (TextView) findViewById(R.id.chat_voice_time_count_tv);
    }

    public void setCancelStatus() {
        setTimerMode(false);
        statusImage.setBackgroundResource(R.drawable.ic_chat_voice_cancel);
        voiceCancel = true;
    }

    public boolean isVoiceCancel() {
        return voiceCancel;
    }

    public void setRecordStatus(int level) {
        // Clamps out-of-range levels: 5 becomes 3 and -1 becomes 0.
        level = Math.min(Math.max(level, 0), VOICE_RECORD_SOUND_LEVEL.length - 1);
        setTimerMode(false);
        statusImage.setBackgroundResource(VOICE_RECORD_SOUND_LEVEL[level]);
        voiceCancel = false;
    }

    public void onVoiceTooShort() {
        setVisibility(VISIBLE);
        setTimerMode(false);
        statusImage.setBackgroundResource(R.drawable.ic_chat_voice_too_short);
        // The timer fires on the main thread because the view can only be hidden there. It is kept
        // so the next state change can cancel it.
        timeoutSubscription = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override public void call(Long aLong) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * With a limit of 60 and time 52, the text reads "8".
     */
    public void setTimeRemain(int time) {
        setTimerMode(true);
        timeCountText.setText(String.valueOf(MAX_VOICE_RECORD_DURATION - time));
    }

    public void resetCancelStatus() {
        voiceCancel = false;
    }

    public void setTimeout() {
        setVisibility(VISIBLE);
        setTimerMode(false);
        statusImage.setBackgroundResource(R.drawable.ic_chat_voice_timeout);
        timeoutSubscription = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override public void call(Long aLong) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * Every display change runs through here, which also drops a pending hide; otherwise a hide
     * left by an earlier too-short screen could hide the view during a new recording.
     */
    private void setTimerMode(boolean timerMode) {

        if (!timerMode) {
            statusImage.setVisibility(VISIBLE);
            timeCountText.setVisibility(GONE);
        } else {
            statusImage.setVisibility(INVISIBLE);
            timeCountText.setVisibility(VISIBLE);
        }
        if (timeoutSubscription != null) {
            if (!timeoutSubscription.isUnsubscribed()) {
                timeoutSubscription.unsubscribe();
            }
        }
    }

    public boolean onRecording(int maxVoiceLevel, int recordDuration) {
        boolean success = true;
        // Below 50 the level image updates. From 50 to 60 inclusive the countdown shows. Above 60
        // it shows timeout and returns false.
        if (recordDuration < VoiceRecordView.MAX_VOICE_RECORD_DURATION - 10) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastUpdateTime > VoiceRecordView.DURATION) {

                // Rounds log10 of the amplitude and subtracts 1: 1000 gives 2, 50 gives 1, 5 gives
                // 0. Amplitudes of about 31623 and up give 4, which setRecordStatus clamps to 3,
                // and 0 is special-cased because log10(0) is negative infinity.
                int level = maxVoiceLevel == 0 ? 0 : (int) Math.floor(Math.log10(maxVoiceLevel) + 0.5) - 1;
                setRecordStatus(level);
                lastUpdateTime = currentTime;
            }
        } else if (recordDuration > VoiceRecordView.MAX_VOICE_RECORD_DURATION) {
            setTimeout();
            success = false;
        } else {
            setTimeRemain(recordDuration);
        }
        return success;
    }

}
