/*
 * Shows the answer's star rating as a read-only RatingBar and, when the question has earned
 * anything, a styled total-revenue line. onViewCreated caches the three views, onBind fills them
 * from the bound item, and formatRevenue builds the revenue text from an amount in cents.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionAnswerDetailItem;

/**
 * 回答信息
 */
public class AnswerInfoItem extends ItemBinder<QuestionAnswerDetailItem> {
    private ViewGroup rateContainer; // 评分容器
    private RatingBar ratingBar; // 评分条
    private TextView revenueView; // 回答收益

    public AnswerInfoItem() {
        super(R.layout.item_question_detail_answer_info);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
        rateContainer = (ViewGroup) convertView.findViewById(R.id.question_answer_rate_container);
        ratingBar = (RatingBar) convertView.findViewById(R.id.rating_expert_rb);
        revenueView = (TextView) convertView.findViewById(R.id.question_revenue);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {

    }

    @Override
    protected void onBind(Context context, QuestionAnswerDetailItem item, int position) {
        ratingBar.setIsIndicator(true);
        rateContainer.setVisibility(View.VISIBLE);
        // starScores is divided by 10 to get the bar's rating, so 45 becomes 4.5 stars.
        ratingBar.setRating(item.answer.starScores / 10.0f);

        // Only a priceAll of exactly 0 hides the revenue line; any other value shows it.
        if (item.question.priceAll != 0) {
            revenueView.setVisibility(View.VISIBLE);
            revenueView.setText(formatRevenue(context, item.question.priceAll));
        } else {
            revenueView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts cents to yuan with float division, so 1250 gives "问题总收入：12.5元" and 1200 gives
     * "…12.0元". Offset 6 is the length of the six-character label, so the colour span covers the
     * number and 元, while the size span ends one character earlier and covers only the number.
     */
    public CharSequence formatRevenue(Context context, int cent) {
        String content = "问题总收入：";
        content += cent / 100.0f + "元";
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        int color = ResourceUtils.getColor(context, R.color.general_color_1);
        int size = ResourceUtils.getDimensionPixelSize(context, R.dimen.font_size_5);
        sb.setSpan(new ForegroundColorSpan(color), 6, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(size), 6, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
