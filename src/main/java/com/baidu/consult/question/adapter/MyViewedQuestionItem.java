/*
 * Renders one row in a list of viewed questions: the question title, the expert's avatar, name and
 * title, up to three category tags and a type flag. Tapping the row opens question detail, and
 * tapping the avatar, name or title opens expert detail for item.answer.expertId. onBind also
 * moves the info block between top-aligned and vertically centred, depending on whether the user
 * has any categories.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionAnswerBriefItem;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.core.widget.LineCountTextView;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 我的围观条目
 */
public class MyViewedQuestionItem extends ItemBinder<QuestionAnswerBriefItem> {

    private LineCountTextView questionTitleView; // 问题题目

    private CustomImageView expertAvatarView; // 专家头像

    private CustomImageView flagView; // 用户类型标志

    private TextView expertTitleView; // 专家头衔

    private TextView expertNameView; // 专家名称

    private TextView[] tagViews; // 专家标签视图

    /**
     * Fixed tag slots; tagViews is built from this array with matching indices, so the number of
     * shown tags is capped at its length.
     */
    private int[] tagIds = new int[]{R.id.tv_tag1, R.id.tv_tag2,
            R.id.tv_tag3}; // 专家标签id列表
    private ViewGroup infoContainer;
    private View dividerView;

    public MyViewedQuestionItem() {
        super(R.layout.item_my_viewed_question_list_item);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
        questionTitleView = (LineCountTextView) convertView.findViewById(R.id.question_title);
        expertAvatarView = (CustomImageView) convertView.findViewById(R.id.expert_avatar);
        expertTitleView = (TextView) convertView.findViewById(R.id.expert_title);
        expertNameView = (TextView) convertView.findViewById(R.id.expert_name);
        tagViews = new TextView[tagIds.length];
        for (int  i=0; i<tagIds.length; i++) {
            tagViews[i] = (TextView) convertView.findViewById(tagIds[i]);
        }
        infoContainer = (ViewGroup) convertView.findViewById(R.id.infos);
        flagView = ViewUtils.findView(convertView, R.id.ivFlag);
        dividerView = ViewUtils.findView(convertView, R.id.divVer);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // The row listener is set on getView(), and like the others it looks up the bound item at
        // click time rather than capturing one.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerBriefItem item = getItem(holder);
                IntentManager.launch(
                        QuestionDetailActivityConfig.createConfig(
                                v.getContext(), item.question.questionId));
            }
        });

        expertAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerBriefItem item = getItem(holder);
                IntentManager.launch(
                        ExpertDetailActivityConfig.createConfig(
                                v.getContext(), item.answer.expertId));
            }
        });

        expertNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerBriefItem item = getItem(holder);
                IntentManager.launch(
                        ExpertDetailActivityConfig.createConfig(
                                v.getContext(), item.answer.expertId));
            }
        });

        expertTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionAnswerBriefItem item = getItem(holder);
                IntentManager.launch(
                        ExpertDetailActivityConfig.createConfig(
                                v.getContext(), item.answer.expertId));

            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionAnswerBriefItem item, int position) {
        // userType 2 shows the flag and hides the divider, and any other value does the reverse,
        // so exactly one of the two is visible.
        if (item.user.userType == 2) {
            flagView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }
        // 问题标题
        questionTitleView.setText(item.question.question.replaceAll("\n", ""));
        // 专家名
        expertNameView.setText(item.user.displayName);
        // 专家头像
        expertAvatarView.url(item.user.avatar);
        // 专家头衔
        expertTitleView.setText(item.user.title);
        // 专家特长标签
        for (int i=0; i<tagViews.length; i++) {
            // Slots beyond the category count are hidden: with two categories, slots 0 and 1 show
            // and slot 2 hides; categories past the third are never shown.
            if (i >= item.user.categoryList.size()) {
                tagViews[i].setVisibility(View.GONE);
            } else {
                tagViews[i].setVisibility(View.VISIBLE);
                tagViews[i].setText(item.user.categoryList.get(i).categoryName);
            }
        }
        // The params are changed in place, and each branch first clears the opposite rule (an
        // anchor of 0 removes a rule), because a reused row still carries whichever rule the
        // previous bind set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoContainer.getLayoutParams();
        if (item.user.categoryList.isEmpty()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        infoContainer.setLayoutParams(params);
    }
}
