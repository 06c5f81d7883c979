/*
 * Shows an expert's name, avatar, title and a type flag, and offers three entry points: tapping
 * the row or the avatar opens the expert detail screen, and tapping the ask button opens the
 * ask-expert screen and logs a stat event. Listeners are attached once in onHolderCreated and read
 * the current item through getItem(holder) on each click. onBind only fills the views and toggles
 * the flag and the ask button.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.UserQuestionItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 专家信息
 */
public class ExpertInfoItem extends ItemBinder<UserQuestionItem> {
    private CustomImageView avatarView; // 专家头像
    private CustomImageView flagView; // 用户类型标志
    private TextView nameView; // 专家名称
    private TextView titleView; // 头衔
    private TextView orderView;// 向该专家提问

    public ExpertInfoItem() {
        super(R.layout.item_question_detail_expert_info);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
        avatarView = (CustomImageView) convertView.findViewById(R.id.expert_avatar);
        titleView = (TextView) convertView.findViewById(R.id.expert_title);
        nameView = (TextView) convertView.findViewById(R.id.expert_name);
        orderView = (TextView) convertView.findViewById(R.id.expert_order);
        flagView = ViewUtils.findView(convertView, R.id.ivFlag);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserQuestionItem item = getItem(holder);
                IntentManager.launch(
                        ExpertDetailActivityConfig.createConfig(
                                context, item.user.userId));
            }
        });

        // Opens the same destination as the row click, using the user id of the currently bound
        // item.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserQuestionItem item = getItem(holder);
                IntentManager.launch(
                        ExpertDetailActivityConfig.createConfig(
                                context, item.user.userId));
            }
        });

        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserQuestionItem item = getItem(holder);
                // Passes item.user and the value 4 to createConfig, adds item.index under the
                // "fromPage" extra before launching, and reports the stat event after the launch
                // call.
                AskExpertActivityConfig config =
                        AskExpertActivityConfig.createConfig(context, item.user, 4);
                config.getIntent().putExtra("fromPage", item.index);
                IntentManager.launch(config);

                StatLog.reportEvent("logQuestionDetailAskClick");
            }
        });
    }

    @Override
    protected void onBind(Context context, UserQuestionItem item, int position) {
        nameView.setText(item.user.displayName);
        avatarView.url(item.user.avatar);
        titleView.setText(item.user.title);
        // userType 2 shows the flag; every other value hides it.
        if (item.user.userType == 2) {
            flagView.setVisibility(View.VISIBLE);
        } else {
            flagView.setVisibility(View.GONE);
        }
        UserDetail userDetail = AccountManager.getInstance().getUserDetail();
        // && binds tighter than ||, so the button hides when the logged-in user is this expert or
        // when the status is not 30. It shows only for status 30 with a different user or no user
        // detail; with no user detail, only the status decides.
        if(userDetail != null && ObjectUtils.safeEquals(userDetail.userId, item.user.userId)
                || item.question.status != 30) {
            orderView.setVisibility(View.GONE);
        } else {
            orderView.setVisibility(View.VISIBLE);
        }
    }
}
