/*
 * Binds one related-question row under a question detail: expert avatar, name, title, flag and up
 * to three tags, the question text, a read-only rating, the view count, and either a status word
 * or a price with a separate suffix view. Child views are cached once in onViewCreated. A click
 * opens the detail page by the question id of the holder's current item. onBind resets the views
 * from the data item on each bind.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionInfoBriefItem;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.ViewBrief;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 相关问题
 */
public class RelatedQuestionItem extends ItemBinder<QuestionInfoBriefItem> {

    /**
     * Public and static, so this id table is one array shared by every instance and readable from
     * other classes; its length sets the number of tag slots.
     */
    public static final int[] expertTagIds = {
            R.id.expert_tag1, R.id.expert_tag2, R.id.expert_tag3
    };
    private TextView expertName;
    private TextView expertTitle;
    private TextView questionTitle;
    private TextView questionViewCount;
    private TextView questionViewPrice;
    private TextView questionViewPriceSuffix;
    private TextView questionViewStatus;
    private CustomImageView expertAvatar;
    private CustomImageView flagImage;
    private RatingBar questionRate;
    private TextView[] expertTags;
    private ViewGroup expertInfoContainer;
    private ViewGroup expertTagContainer;
    private View divider;


    public RelatedQuestionItem() {
        super(R.layout.item_question_detail_relate_question);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        expertAvatar = (CustomImageView) view.findViewById(R.id.expert_avatar);
        expertName = (TextView) view.findViewById(R.id.expert_name);
        expertTitle = (TextView) view.findViewById(R.id.expert_title);
        expertInfoContainer = (ViewGroup) view.findViewById(R.id.expert_info_container);
        expertTagContainer = (ViewGroup) view.findViewById(R.id.expert_tag_container);
        expertTags = new TextView[expertTagIds.length];
        for (int i = 0; i < expertTagIds.length; i++) {
            expertTags[i] = (TextView) view.findViewById(expertTagIds[i]);
        }
        questionTitle = (TextView) view.findViewById(R.id.question_title);
        questionViewCount = (TextView) view.findViewById(R.id.question_view_count);
        questionRate = (RatingBar) view.findViewById(R.id.question_rate);
        questionViewPrice = (TextView) view.findViewById(R.id.question_view_price);
        questionViewStatus = (TextView) view.findViewById(R.id.question_view_status);
        questionViewPriceSuffix = (TextView) view.findViewById(R.id.question_view_price_suffix);
        flagImage = ViewUtils.findView(view, R.id.ivFlag);
        divider = ViewUtils.findView(view, R.id.divVer);

    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem runs inside the listener, so a recycled holder launches the question it
                // shows now; only the question id goes to the detail config.
                QuestionInfoBriefItem briefInfoItem = getItem(holder);

                IntentManager.launch(
                        QuestionDetailActivityConfig.createConfig(context,
                                briefInfoItem.info.questionInfo.questionId)
                );
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionInfoBriefItem dataItem, int flatPosition) {
        QuestionDetail question;
        AnswerBrief answer;
        ViewBrief viewBrief;
        UserBrief expert;


        expert = dataItem.info.expertInfo;
        expertAvatar.url(expert.avatar);
        expertName.setText(expert.displayName);
        expertTitle.setText(expert.title);
        // A userType of 2 swaps the vertical divider for the flag image; other values show the
        // divider.
        if (expert.userType == 2) {
            flagImage.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else {
            flagImage.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
        // With no categories the whole tag container is hidden and the info block is centered
        // vertically in its FrameLayout. Otherwise the block is aligned to the top and the
        // container is shown. Gravity is assigned in both branches so a recycled row does not keep
        // the old alignment.
        if (expert.categoryList.isEmpty()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) expertInfoContainer.getLayoutParams();
            params.gravity = Gravity.CENTER_VERTICAL;
            expertInfoContainer.setLayoutParams(params);
            expertTagContainer.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) expertInfoContainer.getLayoutParams();
            params.gravity = Gravity.TOP;
            expertInfoContainer.setLayoutParams(params);
            expertTagContainer.setVisibility(View.VISIBLE);
            // Same fill rule as the list row: with one category only the first slot shows and the
            // other two are GONE; a fourth category is never shown.
            for (int i = 0; i < expertTags.length; i++) {
                if (i >= expert.categoryList.size()) {
                    expertTags[i].setVisibility(View.GONE);
                } else {
                    expertTags[i].setVisibility(View.VISIBLE);
                    expertTags[i].setText(expert.categoryList.get(i).categoryName);
                }

            }
        }

        question = dataItem.info.questionInfo;
        questionTitle.setText(question.question);

        answer = dataItem.info.answerInfo;
        // Marks the bar as display only, so touches do not change the rating.
        questionRate.setIsIndicator(true);
        // starScores divided by ten: 38 shows as 3.8 stars.
        questionRate.setRating(answer.starScores / 10f);
        // The count is shown as a raw number with no formatting.
        questionViewCount.setText(String.valueOf(answer.viewCount));

        viewBrief = dataItem.info.viewInfo;
        // Used only by the final price branch; integer division by 100 turns 250 into "2".
        String pay = String.valueOf(AppInfoManager.getInstance().getCheckAnswerPrice() / 100);

        // Checks run in a fixed order and the first match wins: limit-free status 10, then
        // questionUserRole 2 or 3, then viewStatus 10, and only then the price. So a limit-free
        // question with role 2 still shows the free label. Each status branch hides both price
        // views, and the price branch hides the status view.
        if(question.limitFreeInfo.status == 10) {
            questionViewStatus.setText("限时免费");
            // The free and already-viewed labels use assist_color_1 and the plain view label uses
            // general_color_1. The color is set on each bind because one TextView serves all
            // three.
            questionViewStatus.setTextColor(ResourceUtils.getColor(context, R.color.assist_color_1));
            questionViewStatus.setVisibility(View.VISIBLE);
            questionViewPrice.setVisibility(View.GONE);
            questionViewPriceSuffix.setVisibility(View.GONE);
        } else if(viewBrief.questionUserRole == 2 || viewBrief.questionUserRole == 3) {
            questionViewStatus.setText("查看");
            questionViewStatus.setTextColor(ResourceUtils.getColor(context, R.color.general_color_1));
            questionViewStatus.setVisibility(View.VISIBLE);
            questionViewPrice.setVisibility(View.GONE);
            questionViewPriceSuffix.setVisibility(View.GONE);
        } else if (viewBrief.viewStatus == 10) {
            questionViewStatus.setText("已查看");
            questionViewStatus.setTextColor(ResourceUtils.getColor(context, R.color.assist_color_1));
            questionViewStatus.setVisibility(View.VISIBLE);
            questionViewPrice.setVisibility(View.GONE);
            questionViewPriceSuffix.setVisibility(View.GONE);
        } else {
            // The number and its suffix are separate views, shown together.
            questionViewPrice.setText(pay);
            questionViewStatus.setVisibility(View.GONE);
            questionViewPrice.setVisibility(View.VISIBLE);
            questionViewPriceSuffix.setVisibility(View.VISIBLE);
        }

    }
}
