/*
 * Binds a QuestionItem2 to a home-feed card for an answered question. The card shows the expert's
 * avatar, name, title and up to three category tags, plus the question text, view count, star
 * rating and either a price or an already-paid label. This binder keeps its views in fields:
 * onViewCreated looks them up, onHolderCreated attaches click listeners, and onBind writes each
 * item into those same views. The listeners fetch the holder's current item through getItem when
 * tapped. A tap on the card opens the question detail page, and a tap on the avatar, name or title
 * opens the expert's detail page.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.util.QuestionUtils;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.QuestionItem2;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class QuestionAnswerAdapter extends ItemBinder<QuestionItem2> {

    private CustomImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView[] tagViews;

    private TextView questionTitleView;
    private TextView viewCountView;

    private RatingBar ratingBar;
    private TextView priceView;
    private TextView alreadyPayView;

    private ViewGroup infosContainer;

    /**
     * Tag slots in display order. onBind fills them by index from the expert's category list.
     */
    private int[] tagIds = new int[] {
            ResourceIds.id.expert_tag1,
            ResourceIds.id.expert_tag2,
            ResourceIds.id.expert_tag3
    };

    public QuestionAnswerAdapter() {
        super(ResourceIds.layout.item_home_question_answer);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        avatarView = (CustomImageView) itemView.findViewById(ResourceIds.id.expert_avatar);
        nameView = (TextView) itemView.findViewById(ResourceIds.id.expert_name);
        titleView = (TextView) itemView.findViewById(ResourceIds.id.expert_title);
        tagViews = new TextView[tagIds.length];
        for (int i = 0; i < tagIds.length; ++i) {
            tagViews[i] = (TextView) itemView.findViewById(tagIds[i]);
        }

        questionTitleView = (TextView) itemView.findViewById(ResourceIds.id.question_title);
        viewCountView = (TextView) itemView.findViewById(ResourceIds.id.question_view_count);

        ratingBar = (RatingBar) itemView.findViewById(ResourceIds.id.question_rate);

        priceView = (TextView) itemView.findViewById(ResourceIds.id.question_view_price);
        alreadyPayView = (TextView) itemView.findViewById(ResourceIds.id.question_view_already_pay);

        infosContainer = (ViewGroup) itemView.findViewById(ResourceIds.id.infos);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // Each listener resolves the item at click time, so it stays correct after the holder is
        // rebound to another position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionItem2 item = getItem(holder);
                IntentManager.launch(QuestionDetailActivityConfig
                        .createConfig(context, item.question.questionInfo.questionId));
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionItem2 item = getItem(holder);
                UserBrief userBrief = item.question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, userBrief.userId));
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionItem2 item = getItem(holder);
                UserBrief userBrief = item.question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, userBrief.userId));
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionItem2 item = getItem(holder);
                UserBrief userBrief = item.question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, userBrief.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionItem2 item, int pos) {
        avatarView.url(item.question.expertInfo.avatar);
        nameView.setText(item.question.expertInfo.displayName);
        titleView.setText(item.question.expertInfo.title);
        questionTitleView.setText(item.question.questionInfo.question);
        viewCountView.setText(item.question.answerInfo.viewCount + "");
        ratingBar.setMax(50);
        // starScores is divided by ten as a float, so a score of 45 is shown as a rating of 4.5.
        ratingBar.setRating(item.question.answerInfo.starScores * 1F / 10);
        // True when questionUserRole is 1 or 0, or when no account is logged in.
        boolean isViewed = item.question.viewInfo.questionUserRole == 1
                || item.question.viewInfo.questionUserRole == 0
                || !AccountManager.getInstance().isLoggedIn();

        // Every branch sets the visibility of both labels, so a recycled card never shows the
        // price and the paid label together. A limit-free question shows the paid label. Otherwise
        // isViewed shows the price unless viewStatus is 10, and the last branch shows the price
        // view.
        if (QuestionUtils.isLimitFree(item.question.questionInfo)) {
            priceView.setVisibility(View.GONE);
            alreadyPayView.setVisibility(View.VISIBLE);
            alreadyPayView.setText("");
        } else if (isViewed) {
            if (item.question.viewInfo.viewStatus != 10) {
                alreadyPayView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
                // This is integer division, so a check-answer price of 990 becomes 9 and the
                // remainder is dropped before formatting.
                priceView.setText(formatPrice(context, AppInfoManager.getInstance().getCheckAnswerPrice() / 100));
            } else {
                priceView.setVisibility(View.GONE);
                alreadyPayView.setVisibility(View.VISIBLE);
                alreadyPayView.setText("");
            }
        } else {
            alreadyPayView.setVisibility(View.GONE);
            priceView.setVisibility(View.VISIBLE);
            priceView.setText("");
        }

        // With two categories, tags one and two are shown and tag three is hidden. With more than
        // three, only the first three names appear.
        for (int i = 0; i < tagViews.length; ++i) {
            if (i >= item.question.expertInfo.categoryList.size()) {
                tagViews[i].setVisibility(View.GONE);
            } else {
                tagViews[i].setVisibility(View.VISIBLE);
                tagViews[i].setText(item.question.expertInfo.categoryList.get(i).categoryName);
            }
        }

        // With no tags the info block is centred vertically; otherwise it is pinned to the top.
        // addRule(verb, 0) clears the opposite rule first, so a recycled card never carries both
        // rules.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) infosContainer.getLayoutParams();
        if (item.question.expertInfo.categoryList.isEmpty()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        // Reassigning the edited params makes the view lay itself out again, so the changed rule
        // takes effect.
        infosContainer.setLayoutParams(layoutParams);
    }

    /**
     * Both spans run from 0 to text.length and so cover every digit: a price of 9 becomes a bold
     * "9" at the ds34 pixel size.
     */
    private CharSequence formatPrice(Context context, int price) {
        String text = String.valueOf(price);
        Resources res = context.getResources();
        SpannableStringBuilder ssb = new SpannableStringBuilder(text + "");
        int textSize = res.getDimensionPixelSize(ResourceIds.dimen.ds34);
        ssb.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
