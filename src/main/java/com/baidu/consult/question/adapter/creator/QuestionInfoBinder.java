package com.baidu.consult.question.adapter.creator;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.QuestionUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionInfoItem;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.QuestionInfoBrief;

/**
 * Row of an expert's answered question: title, rating and view count. Tapping it opens the
 * question detail.
 */
public class QuestionInfoBinder extends ItemBinder<QuestionInfoItem> {
    private TextView titleView;
    private RatingBar rateView;
    private TextView viewCountView;

    public QuestionInfoBinder() {
        super(R.layout.item_question_info);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        titleView = (TextView) view.findViewById(R.id.question_title);
        rateView = (RatingBar) view.findViewById(R.id.question_rate);
        viewCountView = (TextView) view.findViewById(R.id.question_view_count);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(QuestionDetailActivityConfig.createConfig(context, getItem(holder).info));
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionInfoItem item, int position) {
        QuestionInfoBrief info = item.info;
        titleView.setText(info.questionInfo.question.replaceAll("\n", ""));
        if (info.answerInfo != null) {
            rateView.setVisibility(View.VISIBLE);
            // starScores is ten times the stars.
            rateView.setRating(info.answerInfo.starScores / 10f);
            viewCountView.setText(QuestionUtils.formatCount(info.answerInfo.viewCount) + "人查看");
        } else {
            rateView.setVisibility(View.GONE);
            viewCountView.setText("");
        }
    }
}
