/*
 * Binds a home-page question card: the expert's avatar, name, title and up to three category tags,
 * the question text, its view count and star rating, and a price or status label. onViewCreated
 * caches the views in fields that onHolderCreated and onBind then use, so it must run first.
 * onHolderCreated wires taps on the card to the question detail screen, and taps on the avatar,
 * name or title to the expert detail screen. onBind fills the views and chooses the price label
 * and the layout of the info block.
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
import com.baidu.consult.home.adapter.cell.QuestionCell;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 首页的问答 Cell
 */
public class QuestionAnswerDelegate extends ItemBinder<QuestionCell> {

    private CustomImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView[] tagViews;
    private TextView questionTitleView;
    private TextView viewCountView;
    private RatingBar ratingBar;
    private TextView priceView;
    private TextView paidView;
    private ViewGroup infoLayout;

    /**
     * Ids of the three tag views. Its length fixes how many tags can be shown, and onViewCreated
     * builds tagViews in the same order.
     */
    private int[] tagIds = new int[]{
            ResourceIds.id.expert_tag1,
            ResourceIds.id.expert_tag2,
            ResourceIds.id.expert_tag3,
    };

    public QuestionAnswerDelegate() {
        super(ResourceIds.layout.item_home_question_answer);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatarView = (CustomImageView) view.findViewById(ResourceIds.id.expert_avatar);
        nameView = (TextView) view.findViewById(ResourceIds.id.expert_name);
        titleView = (TextView) view.findViewById(ResourceIds.id.expert_title);
        tagViews = new TextView[tagIds.length];
        for (int i = 0; i < tagIds.length; ++i) {
            tagViews[i] = (TextView) view.findViewById(tagIds[i]);
        }

        questionTitleView = (TextView) view.findViewById(ResourceIds.id.question_title);
        viewCountView = (TextView) view.findViewById(ResourceIds.id.question_view_count);
        ratingBar = (RatingBar) view.findViewById(ResourceIds.id.question_rate);

        priceView = (TextView) view.findViewById(ResourceIds.id.question_view_price);
        paidView = (TextView) view.findViewById(ResourceIds.id.question_view_already_pay);

        infoLayout = (ViewGroup) view.findViewById(ResourceIds.id.infos);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell is read when the tap happens, rather than captured when the listener is
                // set.
                QuestionCell item = getItem(holder);
                IntentManager.launch(QuestionDetailActivityConfig.createConfig(context, item.question.questionInfo.questionId));
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBrief brief = getItem(holder).question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, brief.userId));
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBrief brief = getItem(holder).question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, brief.userId));
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBrief brief = getItem(holder).question.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, brief.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionCell item, int position) {
        avatarView.url(item.question.expertInfo.avatar);
        nameView.setText(item.question.expertInfo.displayName);
        titleView.setText(item.question.expertInfo.title);

        questionTitleView.setText(item.question.questionInfo.question);
        // Concatenating with an empty string turns the count into text for setText.
        viewCountView.setText(item.question.answerInfo.viewCount + "");

        ratingBar.setMax(50);
        // starScores is divided by ten to get the rating, so a score of 45 gives 4.5.
        ratingBar.setRating(item.question.answerInfo.starScores / 10.0f);

        boolean needPay = false;

        //若问题的角色为 1 或 0 则需要支付
        //若用户没有登入 则需要支付
        if (item.question.viewInfo.questionUserRole == 1
                || item.question.viewInfo.questionUserRole == 0
                || !AccountManager.getInstance().isLoggedIn()) {
            needPay = true;
        }

        //查看 两种情况： 1 免费 2.支付过了
        if (QuestionUtils.isLimitFree(item.question.questionInfo)) {
            priceView.setVisibility(View.GONE);
            paidView.setVisibility(View.VISIBLE);
            paidView.setText("限时免费");
        } else if (needPay) {
            if (item.question.viewInfo.viewStatus != 10) {
                paidView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);

                // The configured price is divided by 100 with integer division, so a value of 990
                // gives 9 and is shown as 9元.
                int price = AppInfoManager.getInstance().getCheckAnswerPrice() / 100;
                priceView.setText(buildPriceText(context, price));
            } else {
                priceView.setVisibility(View.GONE);
                paidView.setVisibility(View.VISIBLE);

                paidView.setText("已查看");
            }
        } else {
            paidView.setVisibility(View.GONE);
            priceView.setVisibility(View.VISIBLE);

            priceView.setText("查看");
        }

        //标签可能不足三个，多余的隐藏
        for (int i = 0; i < tagViews.length; ++i) {
            if (i >= item.question.expertInfo.categoryList.size()) {
                tagViews[i].setVisibility(View.GONE);
            } else {
                tagViews[i].setVisibility(View.VISIBLE);
                tagViews[i].setText(item.question.expertInfo.categoryList.get(i).categoryName);
            }
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        // With no tags the info block is centred vertically, and with tags it is pinned to the
        // parent's top. Passing 0 to addRule removes the other rule, so the two never apply
        // together.
        if (item.question.expertInfo.categoryList.isEmpty()) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
        // Setting the params back makes the layout apply the changed rules.
        infoLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns the price followed by 元, with only the digits enlarged to the ds34 size and set in
     * bold. For a price of 9 the spans cover index 0 to 1, and the 元 keeps the default style.
     */
    private CharSequence buildPriceText(Context context, int price) {
        String text = String.valueOf(price);
        Resources resources = context.getResources();

        SpannableStringBuilder builder = new SpannableStringBuilder(text + "元");
        int fontSize = resources.getDimensionPixelSize(ResourceIds.dimen.ds34);
        builder.setSpan(new AbsoluteSizeSpan(fontSize), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

}
