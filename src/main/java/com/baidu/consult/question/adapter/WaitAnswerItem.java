/*
 * Shows the waiting-for-answer card on a question detail: a title and answer button that depend on
 * the viewer's role, and a line with the remaining answer time. onBind computes the seconds left
 * from the answer's timestamp and countDown. formatCountDown turns them into text and sets
 * urgentState as a side effect, which onBind then reads to decide whether to highlight the time.
 * The button either shows a toast when answerDisabled is set or opens the answer page for the
 * bound question.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.core.util2.ToastUtils;
import com.baidu.consult.core.util2.TimeUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionViewAnswerItem;
import com.baidu.iknow.core.atom.QuestionAnswerActivityConfig;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.support.ViewUtils;

/**
 * 等待回答提示
 */
public class WaitAnswerItem extends ItemBinder<QuestionViewAnswerItem> {
    private TextView tipsView;
    private TextView titleView;
    private TextView answerButton;
    rx.Subscription subscription = null;
    /**
     * Written by formatCountDown and read right after it in onBind: 1 when 30 minutes or less
     * remain, 0 otherwise, so formatCountDown must run before the highlight check.
     */
    int urgentState = 0;
    private boolean answerDisabled = false;

    public WaitAnswerItem() {
        super(R.layout.item_question_detail_wait_answer);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        tipsView = ViewUtils.findView(view, R.id.question_waiting_answer_tips);
        titleView = ViewUtils.findView(view, R.id.question_waiting_answer_title);
        answerButton = ViewUtils.findView(view, R.id.expert_answer_question_btn);
        answerButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(answerDisabled) {
                    ToastUtils.showLongToast(ResourceUtils.getString(context, R.string.question_answer_invalid));

                } else {
                    // The item is read from the holder at click time; its question id and answer
                    // go to the answer page config.
                    QuestionViewAnswerItem item = getItem(holder);
                    IntentManager.launch(QuestionAnswerActivityConfig.createAnswerConfig(
                            context, item.question.questionId, item.answer));
                }
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionViewAnswerItem dataItem, int flatPosition) {
        AnswerBrief answer;
        long now;
        long waitTime;
        String timeStr;
        boolean isExpert;


        // A questionUserRole of 3 selects the expert title and shows the answer button; any other
        // role gets the user title and no button.
        isExpert = dataItem.view.questionUserRole == 3;

        if(isExpert) {
            titleView.setText(R.string.question_wait_answer_for_expert);
            answerButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(R.string.question_wait_answer_for_user);
            answerButton.setVisibility(View.GONE);
        }

        answer = dataItem.answer;
        now = TimeUtils.getElapsedRealtimeSeconds();

        // Remaining seconds are countDown minus the time elapsed since timestamp: with timestamp
        // 1000, now 1600 and countDown 3600, 3000 seconds remain. Both values must be seconds on
        // the clock TimeUtils reports.
        long usedTime = now - answer.timestamp;
        long totalTimeCount = answer.countDown;
        waitTime = totalTimeCount - usedTime;

        timeStr = formatCountDown(waitTime);

        String waitStr = ResourceUtils.getFormattedString(context, R.string.question_wait_answer_left_time, timeStr);
        // The color span starts at offset 2 of the formatted string and covers exactly timeStr's
        // length, so the highlight lands on the time only if the format string puts it at that
        // offset.
        if(isExpert && urgentState == 1) {// 剩余30分钟内高亮剩余时间
            SpannableString str = new SpannableString(waitStr);
            int colorAssist = ResourceUtils.getColor(context, R.color.assist_color_2);
            str.setSpan(new ForegroundColorSpan(colorAssist), 2, 2 + timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsView.setText(str);
        }
        else {
            tipsView.setText(waitStr);
        }
    }

    /**
     * 格式化回答的剩余时间显示
     */
    private String formatCountDown(long totalSeconds) {

        String ret;

        if(totalSeconds > 3600) {
            // Above 3600 seconds: whole hours, then the leftover seconds rounded up to whole
            // minutes; 7250 gives 2 hours and ceil(50/60) = 1 minute, "02小时01分钟".
            urgentState = 0;
            int hour = (int)totalSeconds / 3600;
            // For 7199, ceil(3599/60) is 60 minutes, which the check below carries into
            // "02小时00分钟".
            int minutes = (int)Math.ceil((totalSeconds - hour * 3600) * 1.0f / 60);
            if(minutes == 60) { // 60分钟进位为1小时
                minutes = 0;
                hour += 1;
            }
            ret = String.format("%02d小时%02d分钟", hour, minutes);
        } else if(totalSeconds > 30 * 60) {
            // From 1801 to 3600 seconds: whole minutes plus the remaining seconds, so 3600 gives
            // "60分钟00秒" and 2000 gives "33分钟20秒".
            urgentState = 0;
            int minutes = (int)Math.floor(totalSeconds * 1.0f / 60);
            int seconds = (int)Math.ceil(totalSeconds - minutes * 60);
            if(seconds == 60) { // 60秒进位为1分钟
                minutes = minutes + 1;
                seconds = 0;
            }
            ret = String.format("%02d分钟%02d秒", minutes, seconds);
        } else if (totalSeconds <= 30 * 60) {
            // 1800 seconds or less sets urgentState; 90 gives "01分钟30秒", and under a minute only
            // seconds show, so 45 gives "45秒".
            urgentState = 1;
            int minutes = (int) Math.floor(totalSeconds * 1.0f / 60);
            int seconds = (int) Math.ceil(totalSeconds - minutes * 60);
            if (minutes <= 0){
                ret = String.format("%02d秒", seconds);
            } else {
                ret = String.format("%02d分钟%02d秒", minutes, seconds);
            }
        } else {
            urgentState = 0;
            int minutes = (int)Math.floor(totalSeconds * 1.0f / 60);
            int seconds = (int)Math.ceil(totalSeconds - minutes * 60);
            ret = String.format("%2d分钟%2d秒", minutes, seconds);
        }

        return ret;
    }

}
