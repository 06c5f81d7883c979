/*
 * Binds a paid-question card on the expert detail page: question title with a fold toggle, answer
 * view count, star rating, and a price or status label for viewing the answer. The item's position
 * field doubles as fold state. It is set on first bind, corrected by an idle callback once the
 * title has been laid out, and flipped by the fold toggle, which then calls onBind again on the
 * same holder to redraw. Clicking the card opens the question detail only for a logged-in user;
 * otherwise it asks AccountManager to refresh the account.
 */
package com.baidu.consult.user.expert.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.util.QuestionUtils;
import com.baidu.consult.home.R;
import com.baidu.consult.user.item.QuestionItem2;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.ViewBrief;

public class ExpertQuestionViewHolder extends ItemBinder<QuestionItem2> {

    private TextView questionTitleView;
    private TextView answerView;
    private TextView priceView;
    private TextView paidView;

    private ViewGroup foldLayout;
    private TextView foldLabel;
    private ImageView foldIcon;

    private RatingBar ratingBar;

    public ExpertQuestionViewHolder() {
        super(R.layout.item_expert_detail_question);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        questionTitleView = (TextView) view.findViewById(R.id.question_title);
        answerView = (TextView) view.findViewById(R.id.question_answer_view);
        priceView = (TextView) view.findViewById(R.id.view_question_price_num);
        paidView = (TextView) view.findViewById(R.id.view_question_already_pay);

        foldLayout = (ViewGroup) view.findViewById(R.id.question_fold_layout);
        foldLabel = (TextView) view.findViewById(R.id.question_fold_label);
        foldIcon = (ImageView) view.findViewById(R.id.question_fold_icon);

        ratingBar = (RatingBar) view.findViewById(R.id.rating_expert_rb);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionItem2 item = getItem(holder);

                // Logged-out users never reach the detail screen from here; the click only
                // triggers the account refresh.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().refreshAccount(context);
                } else {
                    QuestionDetailActivityConfig config = QuestionDetailActivityConfig
                            .createConfig(context, item.questionBrief);
                    IntentManager.launch(config);
                }
            }
        });

        foldLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionItem2 item = getItem(holder);
                // 2: 收起状态, 3: 展开状态
                if (item.position == 2) {
                    item.position = 3;
                } else {
                    item.position = 2;
                }

                // Rebinding in place applies the new max lines, label and icon rotation straight
                // away without asking the adapter to refresh the row.
                onBind(context, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    protected void onBind(final Context context, final QuestionItem2 item, int position) {
        QuestionDetail questionDetail = item.questionBrief.questionInfo;
        AnswerBrief answerBrief = item.questionBrief.answerInfo;
        ViewBrief viewBrief = item.questionBrief.viewInfo;
        boolean isExpert = false;

        // 问题中的\n不需要
        questionTitleView.setText(questionDetail.question.replaceAll("\n", ""));
        answerView.setText(QuestionUtils.formatCount(answerBrief.viewCount));

        ratingBar.setMax(50);
        // The score is divided by 10 to get stars, so starScores 45 shows a rating of 4.5.
        ratingBar.setRating(((float) answerBrief.starScores) / 10.0F);

        // 0: 初始状态, 1: 无需折叠
        if (item.position == 0) {
            // Titles over 60 characters are marked collapsed straight away, so the state block
            // below limits them to three lines on this first pass.
            if (questionDetail.question.length() > 60) {
                item.position = 2;
            }
            foldLayout.setVisibility(View.GONE);

            // The real line count is only known after layout, so the check runs when the main
            // queue goes idle. Returning false removes the handler after that one run.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // The state is reset to 1 first and set back to 2 only when the last laid-out
                    // line is ellipsized, so a long title that still fits keeps the fold bar
                    // hidden.
                    item.position = 1;
                    Layout layout = questionTitleView.getLayout();

                    if (layout != null && layout.getLineCount() > 0) {
                        int lines = layout.getLineCount();
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            item.position = 2;
                            foldLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    return false;
                }
            });
        }

        // State 0 only survives to this point for titles of 60 characters or fewer, which start
        // without a fold bar until the idle check runs.
        if (item.position == 1 || item.position == 0) {
            foldLayout.setVisibility(View.GONE);
        } else if (item.position == 2) {
            foldLayout.setVisibility(View.VISIBLE);
            questionTitleView.setMaxLines(3);
            foldLabel.setText("展开");
            foldIcon.setRotation(0);
        } else {
            foldLayout.setVisibility(View.VISIBLE);
            questionTitleView.setMaxLines(Integer.MAX_VALUE);
            foldLabel.setText("收起");
            foldIcon.setRotation(180);
        }

        // Roles 1 and 0 and logged-out viewers all take the priced path below. Any other role sees
        // only the plain "查看" label, unless the question is free for a limited time.
        if (viewBrief.questionUserRole == 1
                || viewBrief.questionUserRole == 0
                || !AccountManager.getInstance().isLoggedIn()) {
            isExpert = true;
        }

        if (QuestionUtils.isLimitFree(questionDetail)) {
            paidView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
            paidView.setText("限时免费");
        } else if (isExpert) {
            if (viewBrief.viewStatus == 10) {
                paidView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                paidView.setText("已查看");
            } else {
                priceView.setVisibility(View.VISIBLE);

                // The configured price is divided by 100 with integer division, so 990 becomes 9
                // and any remainder is dropped.
                int price = AppInfoManager.getInstance().getCheckAnswerPrice() / 100;
                priceView.setText(buildPriceText(context, price));
                paidView.setVisibility(View.GONE);
            }
        } else {
            paidView.setVisibility(View.GONE);
            priceView.setVisibility(View.VISIBLE);
            priceView.setText("查看");
        }
    }

    /**
     * Enlarges and bolds only the number, leaving "元" at the view's own size; a price of 9 gives
     * "9元" with index 0 to 1 styled.
     */
    private CharSequence buildPriceText(Context context, int price) {
        String priceText = String.valueOf(price);
        Resources resources = context.getResources();

        SpannableStringBuilder builder = new SpannableStringBuilder(priceText + "元");
        int size = resources.getDimensionPixelSize(R.dimen.ds34);
        builder.setSpan(new AbsoluteSizeSpan(size), 0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
