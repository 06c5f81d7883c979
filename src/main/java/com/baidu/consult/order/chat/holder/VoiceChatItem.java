/*
 * Binds voice messages on top of the shared chat row binding. bindItem shows the duration in whole
 * seconds, sizes the bubble from that duration and animates the status icon while the message is
 * playing. It also reports clicks and long clicks on the bubble as EventChatItem events. Messages
 * sent by the logged-in user use the right-hand icon set and the others use the left-hand set. The
 * Context passed in must be an ActivityLifecycleProvider, because the playback animation is tied
 * to its lifecycle.
 */
package com.baidu.consult.order.chat.holder;

import android.content.Context;
import android.view.View;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.order.R;
import com.baidu.consult.order.event.EventChatItem;
import com.baidu.consult.order.message.base.VoiceMessage;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 聊天语音消息.
 *
 */
public class VoiceChatItem extends BaseChatItem<VoiceMessage, VoiceChatHolder> {

    /**
     * Animation frames, in order from low to max; the tick count is taken modulo the array length
     * to pick a frame.
     */
    public static final int[] leftVoiceIcons = {
            R.drawable.ic_chat_left_voice_play_low,
            R.drawable.ic_chat_left_voice_play_medium,
            R.drawable.ic_chat_left_voice_play_max
    };

    public static final int[] rightVoiceIcons = {
            R.drawable.ic_chat_right_voice_play_low,
            R.drawable.ic_chat_right_voice_play_medium,
            R.drawable.ic_chat_right_voice_play_max
    };

    public VoiceChatItem(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected VoiceChatHolder createHolder(Context context, View convertView, int position) {
        return new VoiceChatHolder(convertView);
    }

    @Override
    protected void bindItem(final Context context, final VoiceChatHolder holder, final VoiceMessage message, int position) {
        super.bindItem(context, holder, message, position);

        // 显示语音长度
        int duration = message.item.audioTime / 1000;
        // audioTime is divided with integer division, so 2500 becomes 2 and the label reads 2".
        // Values under 1000 show 0", although voiceWidth still sizes them as 1 second.
        holder.durationText.setText(duration + "\"");

        // 本人发出的语音使用右侧图标
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        // Decides the icon set both for the animation and for the resting icon.
        final boolean isSelf = ObjectUtils.safeEquals(userDetail.userId, message.item.fromUid);
        // The cast just below throws ClassCastException if the context does not implement
        // ActivityLifecycleProvider. Any earlier subscription is cancelled first, so a reused row
        // never has two timers drawing one icon.
        if (message.playStatus == 1) {
            // 正在播放，更新Icon
            com.trello.rxlifecycle.ActivityLifecycleProvider lifecycelProvider = (com.trello.rxlifecycle.ActivityLifecycleProvider) context;
            if (holder.playSubscription != null) {
                holder.playSubscription.unsubscribe();
                holder.playSubscription = null;
            }

            // Ticks every 300 ms. The filter reads playStatus on every tick, so frames stop
            // changing once it leaves 1 and the resting icon waits for the next bind. Late ticks
            // are dropped, the stream ends with the activity lifecycle, and the views are touched
            // on the main thread.
            holder.playSubscription = Observable.interval(300L, TimeUnit.MILLISECONDS)
                    .filter(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            return message.playStatus == 1;
                        }
                    })
                    .onBackpressureDrop()
                    .compose(lifecycelProvider.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            int[] icons = isSelf ? rightVoiceIcons : leftVoiceIcons;
                            // Ticks 0, 1 and 2 map to low, medium and max, and tick 3 starts again
                            // at low. Ticks skipped by the filter still advance the count.
                            holder.voiceStatusIcon.setBackgroundResource(icons[(int) (aLong % icons.length)]);
                        }
                    });

        } else {
            // 没有播放时的Icon
            if (holder.playSubscription != null) {
                // Stops any animation left over from playback, so the fixed max icon set below is
                // not overwritten.
                holder.playSubscription.unsubscribe();
                holder.playSubscription = null;
            }

            if (isSelf) {
                holder.voiceStatusIcon.setBackgroundResource(R.drawable.ic_chat_right_voice_play_max);
            } else {
                holder.voiceStatusIcon.setBackgroundResource(R.drawable.ic_chat_left_voice_play_max);
            }
        }

        // 对方发出且状态不为4的消息显示播放状态图标
        if (message.item.status == 4 || ObjectUtils.safeEquals(message.item.fromUid, userDetail.userId)) {
            // Hidden when the status is 4 or when the logged-in user sent the message, so only
            // other senders' messages with a different status show it.
            holder.playStatusIcon.setVisibility(View.GONE);
        } else {
            holder.playStatusIcon.setVisibility(View.VISIBLE);
        }

        // The width is set on the existing layout params and recalculated on each bind, because
        // rows of different lengths reuse the holder.
        holder.voiceLayout.getLayoutParams().width = voiceWidth(context, duration);
        holder.voiceLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBindingLocator.getNotifyAll(EventChatItem.class).onVoiceItemLongClk(message);
                // Returning true consumes the long press, so the click listener below does not
                // also fire for it.
                return true;
            }
        });

        holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventChatItem.class).onVoiceItemClk(message);
            }
        });
    }

    /**
     * 按时长计算宽度：屏幕宽度的一半乘以时长/60，再加固定偏移，时长至少按 1s 计.
     *
     * @param duration 音频时长（s）
     */
    private static int voiceWidth(Context context, int duration) {
        // Half the screen width is scaled by duration/60, then a fixed ds120 offset is added. With
        // widthPixels 1080 and 30 seconds, the result is 0.5 × 540 = 270 plus the offset. A
        // duration of 0 counts as 1, giving 9 plus the offset, and durations over 60 grow beyond
        // half the screen.
        float width = context.getResources().getDisplayMetrics().widthPixels * 0.5f;
        if (duration <= 0) {
            duration = 1;
        }
        return (int) ((duration / 60.f) * width) + context.getResources().getDimensionPixelOffset(R.dimen.ds120);
    }
}
