/*
 * Binds one answered question into a list row: the title with line breaks removed, a formatted
 * view count, a star rating, and either a price or a free-status label. Views are looked up once
 * in onViewCreated, and the row click listener is attached once per holder in onHolderCreated.
 * onBind then fills those cached views for whichever item the holder currently shows. The click
 * handler fetches the item through getItem(holder) at click time, so a recycled holder opens the
 * detail page of the question it now displays.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.QuestionUtils;
import com.baidu.consult.expert.adapter.model.QuestionAnswerItem;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.widget.LineCountTextView;

/**
 * 已回答页签的问题列表
 */

public class AnsweredQuestionViewHolder extends ItemBinder<QuestionAnswerItem> {
    private LineCountTextView titleView;
    private TextView viewCountView;
    private TextView priceView;
    private TextView labelView;
    private TextView freeStatusView;
    private RatingBar ratingBar;

    public AnsweredQuestionViewHolder() {
        super(R2.layout.item_have_answer_list_item);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        titleView = (LineCountTextView) view.findViewById(R2.id.question_title);
        viewCountView = (TextView) view.findViewById(R2.id.answer_view_count);
        priceView = (TextView) view.findViewById(R2.id.answer_price);
        labelView = (TextView) view.findViewById(R2.id.answer_label);
        freeStatusView = (TextView) view.findViewById(R2.id.free_status);
        ratingBar = (RatingBar) view.findViewById(R2.id.rating_expert_rb);
    }

    @Override
    protected void onHolderCreated(Context context, final ItemViewHolder holder) {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerItem item = getItem(holder);
                IntentManager.launch(QuestionDetailActivityConfig.createConfig(v.getContext(), item.question.questionId));
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionAnswerItem item, int position) {
        // Newlines are stripped so the question text reaches the title view as a single run of
        // text.
        titleView.setText(item.question.question.replaceAll("\n", ""));
        viewCountView.setText(QuestionUtils.formatCount(item.answer.viewCount));
        // The max is set to 50 and the score is divided by 10, so a starScores of 45 gives a
        // rating of 4.5.
        ratingBar.setMax(50);
        ratingBar.setRating(item.answer.starScores / 10F);

        // Limited-free questions hide both the label and the price and show only the free status.
        // The else branch sets all three visibilities again because a recycled row may still carry
        // the hidden state from a previous item.
        if (QuestionUtils.isLimitFree(item.question)) {
            labelView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
            freeStatusView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
            freeStatusView.setVisibility(View.GONE);
            priceView.setText(buildPriceText(context, item.question.priceAll));
        }
    }

    /**
     * Divides the integer price by 100 and drops the fraction when it is whole: 1200 gives "12",
     * while 1250 goes through float division and gives "12.5". The result is then enlarged to the
     * ds34 dimension and made bold.
     */
    private CharSequence buildPriceText(Context context, int price) {
        String priceStr;
        if (price % 100 == 0) {
            priceStr = String.valueOf(price / 100);
        } else {
            priceStr = String.valueOf(price / 100F);
        }

        Resources res = context.getResources();
        // desc is identical to priceStr, so both spans below cover the entire text.
        String desc = priceStr + "";
        SpannableStringBuilder text = new SpannableStringBuilder(desc);
        int size34 = res.getDimensionPixelSize(R2.dimen.ds34);
        text.setSpan(new AbsoluteSizeSpan(size34), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
