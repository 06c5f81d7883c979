/*
 * Binds one question-list row: the question title, the answering expert's name, avatar, title and
 * up to three category tags, a star rating, a view count and a price or status label.
 * onViewCreated caches the child views into fields once. onHolderCreated registers a click
 * listener on the binder's view that opens question detail for the item the holder has at click
 * time. onBind rewrites the cached views from the data item, setting visibility on both sides of
 * each choice so a recycled row keeps nothing from its previous item.
 */
package com.baidu.consult.question.adapter;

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
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionInfoPlainItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.ViewBrief;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class QuestionListItem extends ItemBinder<QuestionInfoPlainItem> {

    private TextView questionTitle;
    private TextView expertTitle;
    private TextView expertName;
    private TextView viewCount;
    private RatingBar rating;
    private TextView viewedLabel;
    private TextView price;
    private CustomImageView avatar;
    private TextView[] expertTags;
    private CustomImageView flagImage;
    private ViewGroup infoContainer;
    private View divider;

    /**
     * Three tag slots, used in this order; onBind never displays categories beyond the third.
     */
    private int[] expertTagIds = {
            R.id.expert_tag1, R.id.expert_tag2, R.id.expert_tag3
    };

    public QuestionListItem() {
        super(R.layout.item_question_list_item);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        questionTitle = (TextView) view.findViewById(R.id.question_title);
        infoContainer = (ViewGroup) view.findViewById(R.id.infos);
        avatar = (CustomImageView) view.findViewById(R.id.expert_avatar);
        expertTitle = (TextView) view.findViewById(R.id.expert_title);
        expertName = (TextView) view.findViewById(R.id.expert_name);
        viewCount = (TextView) view.findViewById(R.id.question_view_count);
        rating = (RatingBar) view.findViewById(R.id.question_rate);
        price = (TextView) view.findViewById(R.id.question_view_price);
        viewedLabel = (TextView) view.findViewById(R.id.question_view_already_pay);
        expertTags = new TextView[expertTagIds.length];
        for (int i = 0; i < expertTagIds.length; i++) {
            expertTags[i] = (TextView) view.findViewById(expertTagIds[i]);
        }
        flagImage = ViewUtils.findView(view, R.id.ivFlag);
        divider = ViewUtils.findView(view, R.id.viewDiv);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up from the holder when clicked rather than captured at
                // creation, so a recycled holder opens the question it currently shows.
                QuestionInfoPlainItem infoItem = getItem(holder);

                IntentManager.launch(
                        QuestionDetailActivityConfig.createConfig(context, infoItem.info)
                );
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionInfoPlainItem dataItem, int flatPosition) {
        QuestionDetail questionInfo;
        AnswerBrief answerInfo;
        ViewBrief viewInfo;
        UserBrief expertInfo;

        questionInfo = dataItem.info.questionInfo;
        answerInfo = dataItem.info.answerInfo;
        viewInfo = dataItem.info.viewInfo;
        expertInfo = dataItem.info.expertInfo;

        // A userType of 2 shows the flag image in place of the divider, and any other value shows
        // the divider; both views are set each time.
        if (dataItem.info.expertInfo.userType == 2) {
            flagImage.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else {
            flagImage.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
        // Every newline is removed, so a multi-line question renders as one run of text.
        questionTitle.setText(questionInfo.question.replaceAll("\n", ""));
        expertName.setText(expertInfo.displayName);
        avatar.url(expertInfo.avatar);
        expertTitle.setText(expertInfo.title);
        // Fills tag slots in order and hides the rest: with two categories, slots 0 and 1 show
        // their names and slot 2 is GONE.
        for (int i = 0; i < expertTags.length; i++) {
            if (i >= expertInfo.categoryList.size()) {
                expertTags[i].setVisibility(View.GONE);
            } else {
                expertTags[i].setVisibility(View.VISIBLE);
                expertTags[i].setText(expertInfo.categoryList.get(i).categoryName);
            }

        }

        // The info block is centered vertically when the expert has no tags and pinned to the top
        // when tags show. addRule with 0 clears a rule, so each branch removes the opposite rule;
        // otherwise a recycled row could end up carrying both.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoContainer.getLayoutParams();
        if (expertInfo.categoryList.isEmpty()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }

        infoContainer.setLayoutParams(params);


        // True when questionUserRole is 1 or 0, or when no user is logged in, whatever the role.
        boolean needPay = viewInfo.questionUserRole == 1
                || viewInfo.questionUserRole == 0
                || !AccountManager.getInstance().isLoggedIn();

        // Order matters: a limit-free question shows the free label even when needPay is true.
        // Only after that do role and login choose among the price, the already-viewed label and
        // the plain view label.
        if (QuestionUtils.isLimitFree(questionInfo)) {
            viewedLabel.setVisibility(View.VISIBLE);
            price.setVisibility(View.GONE);
            viewedLabel.setText("限时免费");
        } else if (needPay) {
            // A viewStatus of 10 shows the already-viewed label instead of a price.
            if (viewInfo.viewStatus != 10) {
                price.setVisibility(View.VISIBLE);
                // The configured price is divided by 100 with integer division, so 150 becomes 1
                // and 99 becomes 0.
                price.setText(buildPriceText(
                        context,
                        AppInfoManager.getInstance().getCheckAnswerPrice() / 100));
                viewedLabel.setVisibility(View.GONE);
            } else {
                viewedLabel.setVisibility(View.VISIBLE);
                price.setVisibility(View.GONE);
                viewedLabel.setText("已查看");
            }
        } else {
            viewedLabel.setVisibility(View.GONE);
            price.setVisibility(View.VISIBLE);
            price.setText("查看");
        }

        rating.setMax(50);
        // starScores is scaled down by ten, so 45 shows as 4.5 stars.
        rating.setRating(dataItem.info.answerInfo.starScores / 10f);
        viewCount.setText(QuestionUtils.formatCount(answerInfo.viewCount));
    }

    /**
     * Returns the price followed by the currency character, with only the digits enlarged to the
     * ds34 dimension and bolded. For 3 the text is "3元" and both spans cover index 0 to 1, so the
     * suffix keeps the view's own style.
     */
    private CharSequence buildPriceText(Context context, int price) {

        String priceStr;
        Resources res;
        SpannableStringBuilder priceBuilder;
        int size;

        priceStr = String.valueOf(price);
        res = context.getResources();
        priceBuilder = new SpannableStringBuilder(priceStr + "元");
        size = res.getDimensionPixelSize(R.dimen.ds34);
        priceBuilder.setSpan(new AbsoluteSizeSpan(size), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return priceBuilder;
    }


}
