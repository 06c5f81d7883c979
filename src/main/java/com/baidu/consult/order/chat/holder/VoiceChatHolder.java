/*
 * Chat holder for voice rows. It adds the voice bubble, its status and play-status icons and the
 * duration label, and keeps the subscription that animates the status icon while the bound message
 * plays.
 */
package com.baidu.consult.order.chat.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.consult.order.R;

import rx.Subscription;

public class VoiceChatHolder extends BaseChatHolder {

    public FrameLayout voiceLayout;

    public ImageView voiceStatusIcon;

    public TextView durationText;

    public ImageView playStatusIcon;

    /**
     * Belongs to whichever message is bound now; bindItem cancels it before starting a new one or
     * showing a resting icon.
     */
    public Subscription playSubscription;

    public VoiceChatHolder(View convertView) {
        super(convertView);

        voiceLayout = (FrameLayout) convertView.findViewById(R.id.chat_msg_voice_fl);
        voiceStatusIcon = (ImageView) convertView.findViewById(R.id.chat_msg_voice_status_iv);
        durationText = (TextView) convertView.findViewById(R.id.chat_msg_voice_duration_tv);
        playStatusIcon = (ImageView) convertView.findViewById(R.id.chat_msg_voice_play_status_iv);
    }

}
