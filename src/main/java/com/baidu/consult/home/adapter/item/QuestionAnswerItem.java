/*
 * Shows one answered question on the home feed. The top part has the answering expert's avatar,
 * name, title, up to three category tags and an optional flag. Below come the question text, a
 * star rating, the view count and a price or status label. onViewCreated caches the views,
 * onHolderCreated wires taps so the card opens the question and the avatar, name and title open
 * the expert, and onBind fills everything from the cell's expert, question, answer and view
 * records. The right-hand label depends on limited-free status, the viewer's role and the view
 * status.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.baidu.consult.home.adapter.cell.QuestionBriefCell;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.ViewBrief;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class QuestionAnswerItem extends ItemBinder<QuestionBriefCell> {

    /**
     * 专家头像
     */
    private CustomImageView avatar;

    /**
     * 专家名字
     */
    private TextView name;

    /**
     * 专家职称
     */
    private TextView expertTitle;

    /**
     * 问题描述
     */
    private TextView questionTitle;

    /**
     * 问题浏览数
     */
    private TextView viewCount;

    /**
     * Container of the expert details; onBind switches its vertical alignment depending on whether
     * any category tags exist.
     */
    private ViewGroup infos;

    /**
     * Shown only for experts whose userType is 2, and the divider is hidden in that case.
     */
    private CustomImageView flag;

    /**
     * 专家评分
     */
    private RatingBar rating;

    /**
     * 专家tag
     */
    private TextView[] tags;

    /**
     * The tag views are looked up from these ids in order, so the number of tags shown is capped
     * by this array's length, three.
     */
    public static final int[] tagIds = {
        ResourceIds.id.expert_tag1,
        ResourceIds.id.expert_tag2,
        ResourceIds.id.expert_tag3
    };

    /**
     * 付费偷看的价格
     */
    private TextView price;

    /**
     * 已付费偷看的标记
     */
    private TextView alreadyPaid;

    private View divider;

    public QuestionAnswerItem() {
        super(ResourceIds.layout.item_home_question_answer);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        avatar = (CustomImageView) parent.findViewById(ResourceIds.id.expert_avatar);

        name = (TextView) parent.findViewById(ResourceIds.id.expert_name);

        expertTitle = (TextView) parent.findViewById(ResourceIds.id.expert_title);

        // tags[i] pairs with tagIds[i]; onBind fills the tags by the same index from the expert's
        // category list.
        tags = new TextView[tagIds.length];
        for (int i = 0; i < tagIds.length; i++) {
            tags[i] = (TextView) parent.findViewById(tagIds[i]);
        }

        questionTitle = (TextView) parent.findViewById(ResourceIds.id.question_title);

        viewCount = (TextView) parent.findViewById(ResourceIds.id.question_view_count);

        rating = (RatingBar) parent.findViewById(ResourceIds.id.question_rate);

        price = (TextView) parent.findViewById(ResourceIds.id.question_view_price);
        alreadyPaid = (TextView) parent.findViewById(ResourceIds.id.question_view_already_pay);

        infos = (ViewGroup) parent.findViewById(ResourceIds.id.infos);
        flag = (CustomImageView) ViewUtils.findView(parent, ResourceIds.id.ivFlag);
        divider = ViewUtils.findView(parent, ResourceIds.id.divVer);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // Every handler reads the cell at click time through the holder, so taps act on whatever
        // cell the recycled holder currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionBriefCell data = getItem(holder);
                String questionId = data.question.questionInfo.questionId;
                IntentManager.launch(QuestionDetailActivityConfig.createConfig(
                    context, questionId));
            }
        });
        // Avatar, name and title share one action: open the expert detail page for the answer's
        // expert id.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionBriefCell data = getItem(holder);
                UserBrief expert = data.question.expertInfo;

                IntentManager.launch(ExpertDetailActivityConfig.createConfig(
                        context, expert.userId));
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionBriefCell data = getItem(holder);
                UserBrief expert = data.question.expertInfo;

                IntentManager.launch(ExpertDetailActivityConfig.createConfig(
                        context, expert.userId));
            }
        });
        expertTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionBriefCell data = getItem(holder);
                UserBrief expert = data.question.expertInfo;

                IntentManager.launch(ExpertDetailActivityConfig.createConfig(
                        context, expert.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionBriefCell data, int position) {
        UserBrief expert = data.question.expertInfo;
        avatar.url(expert.avatar);
        name.setText(expert.displayName);
        expertTitle.setText(expert.title);
        // Both branches set the flag and the divider, so recycled rows never carry over the
        // previous expert's state.
        if (expert.userType == 2) {
            flag.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else {
            flag.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }

        // Tags beyond the expert's categories are hidden. With two categories, tags[0] and tags[1]
        // show their names and tags[2] is gone; an empty list hides all three.
        for (int i = 0; i < tags.length; i++) {
            if (i >= expert.categoryList.size()) {
                tags[i].setVisibility(View.GONE);
                continue;
            }
            tags[i].setVisibility(View.VISIBLE);
            tags[i].setText(expert.categoryList.get(i).categoryName);
        }

        /** 当专家没有分类标签时，信息区在纵向上居中 */
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infos.getLayoutParams();
        // addRule with 0 removes a rule, so each branch clears the opposite rule before adding its
        // own; without the removal, both rules would stay set once a rebound row has used both
        // branches.
        if (expert.categoryList.isEmpty()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        infos.setLayoutParams(layoutParams);

        QuestionDetail question = data.question.questionInfo;
        questionTitle.setText(question.question);

        AnswerBrief answer = data.question.answerInfo;
        // The bar is display-only, and starScores is divided by 10 before display, so a score of
        // 45 becomes a rating of 4.5.
        rating.setIsIndicator(true);
        rating.setMax(50);
        rating.setRating(answer.starScores / 10f);

        viewCount.setText(String.valueOf(answer.viewCount));

        ViewBrief view = data.question.viewInfo;

        // isMyQuestion stays true unless the account is logged in and questionUserRole is neither
        // 1 nor 0; a logged-out viewer always takes the true path.
        boolean isMyQuestion = true;
        if (view.questionUserRole != 1 && view.questionUserRole != 0
                && AccountManager.getInstance().isLoggedIn()) {
            isMyQuestion = false;
        }

        // Limited-free wins and shows "限时免费". Otherwise, on the true path, a viewStatus other than
        // 10 shows the check-answer price and a status of 10 shows "已查看"; on the false path the
        // plain "查看" label is shown. Each branch sets the visibility of both price and
        // alreadyPaid.
        if (QuestionUtils.isLimitFree(question)) {
            price.setVisibility(View.GONE);
            alreadyPaid.setVisibility(View.VISIBLE);
            alreadyPaid.setText("限时免费");
        } else if (isMyQuestion) {
            if (view.viewStatus != 10) {
                price.setVisibility(View.VISIBLE);
                // The configured price goes through integer division by 100, so 150 displays as 1
                // and anything under 100 as 0.
                price.setText(formatPrice(context,
                    AppInfoManager.getInstance().getCheckAnswerPrice() / 100));
                alreadyPaid.setVisibility(View.GONE);
            } else {
                alreadyPaid.setVisibility(View.VISIBLE);
                price.setVisibility(View.GONE);
                alreadyPaid.setText("已查看");
            }
        } else {
            alreadyPaid.setVisibility(View.GONE);
            price.setVisibility(View.VISIBLE);
            price.setText("查看");
        }
    }

    /**
     * Only the digits are enlarged with ds34 and bolded, and the "元" unit keeps the view's style.
     * A price of 1 gives "1元" with both spans over "1".
     */
    private CharSequence formatPrice(Context context, int price) {
        String word = String.valueOf(price);

        Resources res = context.getResources();
        SpannableStringBuilder priceStr = new SpannableStringBuilder(word + "元");
        priceStr.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(ResourceIds.dimen.ds34)),
                0, word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(new StyleSpan(Typeface.BOLD), 0, word.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceStr;
    }
}
