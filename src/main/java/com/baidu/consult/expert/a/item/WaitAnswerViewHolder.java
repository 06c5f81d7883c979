/*
 * Shows one question waiting for an answer, with its title, creation time, the asker's avatar and
 * name, and a price. Three actions are attached. The row opens the question detail. The reject
 * button posts the question id to EventQuestionReject listeners. The answer button opens the
 * answer page only while the answer's countdown has not run out. All three listeners are set once
 * per holder and read the item through getItem at click time.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.event.EventQuestionReject;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util2.TimeUtils;
import com.baidu.consult.core.util2.ToastUtils;
import com.baidu.consult.expert.adapter.model.QuestionAnswerUserItem;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.QuestionAnswerActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.core.widget.LineCountTextView;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class WaitAnswerViewHolder extends ItemBinder<QuestionAnswerUserItem> {
    private LineCountTextView titleView;
    private TextView timeView;
    private TextView priceView;
    private CustomImageView avatarView;
    private TextView nameView;
    private Button notAnswerButton;
    private Button answerButton;

    /**
     * Holds the last toast shown by the answer button, so a repeated tap can cancel it before
     * showing a new one instead of letting toasts queue up.
     */
    private Toast pendingToast;

    public WaitAnswerViewHolder() {
        super(R2.layout.item_wait_answer_list_item);
    }

    @Override
    protected void onViewCreated(Context context, View view) {

        titleView = (LineCountTextView) view.findViewById(R2.id.question_title);
        timeView = (TextView) view.findViewById(R2.id.question_time);
        avatarView = (CustomImageView) view.findViewById(R2.id.customer_avatar);
        nameView = (TextView) view.findViewById(R2.id.customer_name);
        notAnswerButton = (Button) view.findViewById(R2.id.btn_not_answer);
        answerButton = (Button) view.findViewById(R2.id.btn_to_answer);
        priceView = ViewUtils.findView(view, R2.id.question_price);
    }

    @Override
    protected void onHolderCreated(Context context, final ItemViewHolder holder) {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerUserItem item = getItem(holder);
                IntentManager.launch(QuestionDetailActivityConfig.createConfig(v.getContext(),
                        item.question.questionId));
            }
        });
        notAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerUserItem item = getItem(holder);
                EventBindingLocator.getNotifyAll(EventQuestionReject.class).onQuestionRejectBtnClk(item.question.questionId);
            }
        });
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerUserItem item = getItem(holder);
                // The elapsed time is the current value minus the stored timestamp. With timestamp
                // 1000, current 1030 and countDown 60, 30 < 60, so the answer page opens. At
                // current 1060 the toast branch runs instead.
                long answerOldTime = item.answer.timestamp;
                long answerCurrentTime = TimeUtils.getElapsedRealtimeSeconds();
                if ((answerCurrentTime - answerOldTime) < item.answer.countDown) {
                    IntentManager.launch(QuestionAnswerActivityConfig.createAnswerConfig(v.getContext(), item.question.questionId,
                            item.answer));
                } else{
                    if(pendingToast != null){
                        pendingToast.cancel();
                    }
                    pendingToast =  ToastUtils.showShortToast("");
                }
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionAnswerUserItem item, int position) {
        titleView.setText(item.question.question.replaceAll("\n",""));
        timeView.setText(CommonUtils.formatDateTime(item.question.createTime));
        avatarView.url(item.user.avatar);
        nameView.setText(item.user.displayName);
        // Uses question.price, whereas the answered list formats question.priceAll.
        priceView.setText(buildPriceText(context,item.question.price));
    }

    /**
     * Always uses float division, so whole prices keep a decimal: 1200 gives "12.0" and 1250 gives
     * "12.5". The whole string is then sized to ds34 and made bold.
     */
    private CharSequence buildPriceText(Context context, int price) {
        String priceStr;
        priceStr = String.valueOf(price / 100F);

        Resources res = context.getResources();
        String desc = priceStr + "";
        SpannableStringBuilder text = new SpannableStringBuilder(desc);
        int size34 = res.getDimensionPixelSize(R2.dimen.ds34);
        text.setSpan(new AbsoluteSizeSpan(size34), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

}
