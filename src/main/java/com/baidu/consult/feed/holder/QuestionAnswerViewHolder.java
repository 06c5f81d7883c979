/*
 * Binds a question-and-answer feed row: the answering expert, the question text, the answer's star
 * rating and view count, and a status area that shows either a text label or the price to see the
 * answer. Views are cached in onViewCreated, clicks are wired once per holder in onHolderCreated,
 * and onBind refills everything for each position. The check price comes from the shared
 * AppInfoManager instance, not from the item. On a payment event, FeedFragment updates viewStatus
 * and viewCount and notifies the adapter, which reruns onBind.
 */
package com.baidu.consult.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.feed.FeedResources;
import com.baidu.consult.feed.item.FeedQuestionItem;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.ViewBrief;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 问答信息流视图
 */
public class QuestionAnswerViewHolder extends ItemBinder<FeedQuestionItem> {

    private CustomImageView avatarView;

    private TextView titleView;

    private TextView nameView;

    private TextView questionTitleView;

    private TextView viewCountView;

    private RatingBar ratingBar;

    private TextView viewPriceView;

    private TextView priceSuffixView;

    private TextView statusView;

    private CustomImageView flagView;

    private View dividerView;

    public QuestionAnswerViewHolder() {
        super(FeedResources.layout.item_feed_question_answer);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatarView = (CustomImageView) view.findViewById(FeedResources.id.expert_avatar);
        titleView = (TextView) view.findViewById(FeedResources.id.expert_title);
        nameView = (TextView) view.findViewById(FeedResources.id.expert_name);
        questionTitleView = (TextView) view.findViewById(FeedResources.id.question_title);
        viewCountView = (TextView) view.findViewById(FeedResources.id.question_view_count);
        ratingBar = (RatingBar) view.findViewById(FeedResources.id.question_rate);
        viewPriceView = (TextView) view.findViewById(FeedResources.id.question_view_price);
        statusView = (TextView) view.findViewById(FeedResources.id.question_view_status);
        priceSuffixView = (TextView) view.findViewById(FeedResources.id.question_view_price_suffix);
        flagView = (CustomImageView) ViewUtils.findView(view, FeedResources.id.ivFlag);
        dividerView = ViewUtils.findView(view, FeedResources.id.divVer);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // Handlers look the item up through getItem(holder) on each click, so a recycled row opens
        // its current question; the row click also reports a stat event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLog.reportEvent("logFeedItemClick", "contentType", "question");
                FeedQuestionItem item = getItem(holder);
                String id = item.question.questionInfo.questionId;
                IntentManager.launch(QuestionDetailActivityConfig.createConfig(context, id));
            }
        });
        // Avatar, name and title all open the answering expert's profile.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedQuestionItem item = getItem(holder);
                UserBrief user = item.question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedQuestionItem item = getItem(holder);
                UserBrief user = item.question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedQuestionItem item = getItem(holder);
                UserBrief user = item.question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, FeedQuestionItem data, int position) {
        UserBrief expert = data.question.expertInfo;
        avatarView.url(expert.avatar);
        titleView.setText(expert.title);
        nameView.setText(expert.displayName);

        QuestionDetail question = data.question.questionInfo;
        AnswerBrief answer = data.question.answerInfo;
        questionTitleView.setText(question.question);
        // Indicator mode makes the bar display-only. The cast applies before the division, so the
        // score is divided as a float: starScores 45 gives a rating of 4.5 rather than 4.
        ratingBar.setIsIndicator(true);
        ratingBar.setRating((float) answer.starScores / 10);

        // userType 2 shows the flag and hides the divider, and any other value does the opposite.
        // Both views are set so a reused row loses the earlier state.
        if (expert.userType == 2) {
            flagView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }

        // String.valueOf avoids the setText(int) overload, which would look the count up as a
        // resource id.
        viewCountView.setText(String.valueOf(answer.viewCount));

        ViewBrief view = data.question.viewInfo;

        // Integer division by 100 drops the remainder, so a configured 1999 shows as 19; only the
        // final branch displays this value.
        String viewPrice = String.valueOf(AppInfoManager.getInstance().getCheckAnswerPrice() / 100);
        // Branch order sets priority: a limitFreeInfo.status of 10 comes first, then a
        // questionUserRole of 2 or 3, then a viewStatus of 10, and only when none of these match
        // is the price shown. For example, an item that is both limit-free and already viewed
        // still shows the limit-free label.
        if (question.limitFreeInfo.status == 10) {
            statusView.setText("限时免费");
            statusView.setTextColor(ResourceUtils.getColor(context,
                    FeedResources.color.assist_color_1));
            statusView.setVisibility(View.VISIBLE);
            viewPriceView.setVisibility(View.GONE);
            priceSuffixView.setVisibility(View.GONE);
        } else if (view.questionUserRole == 2
                || view.questionUserRole == 3) {
            statusView.setText("查看");
            statusView.setTextColor(ResourceUtils.getColor(context,
                    FeedResources.color.general_color_1));
            statusView.setVisibility(View.VISIBLE);
            viewPriceView.setVisibility(View.GONE);
            priceSuffixView.setVisibility(View.GONE);
        } else if (view.viewStatus == 10) {
            statusView.setText("已查看");
            statusView.setTextColor(ResourceUtils.getColor(context,
                    FeedResources.color.assist_color_1));
            statusView.setVisibility(View.VISIBLE);
            viewPriceView.setVisibility(View.GONE);
            priceSuffixView.setVisibility(View.GONE);
        } else {
            // Every branch sets the visibility of all three views, so a recycled row never keeps
            // the previous row's label or price.
            viewPriceView.setText(viewPrice);
            statusView.setVisibility(View.GONE);
            viewPriceView.setVisibility(View.VISIBLE);
            priceSuffixView.setVisibility(View.VISIBLE);
        }
    }
}
