/*
 * Shows the expert's self-introduction text with a "view all" link that opens the full brief
 * screen. Views are cached once in onViewCreated, the link's click listener is set in
 * onHolderCreated, and onBind only refreshes the text from the current UserInfoItem.
 */
package com.baidu.consult.user.expert.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.R;
import com.baidu.consult.user.item.UserInfoItem;
import com.baidu.iknow.core.atom.ExpertBriefActivityConfig;
import com.baidu.iknow.core.support.ViewUtils;

public class ExpertBriefViewHolder extends ItemBinder<UserInfoItem> {
    private TextView briefView;

    private ViewGroup viewMoreContainer;
    private TextView viewMoreView;

    public ExpertBriefViewHolder() {
        super(R.layout.item_expert_detail_brief);
    }

    @Override
    protected void onViewCreated(final Context context, View view) {
        briefView = (TextView) view.findViewById(R.id.expert_brief_content);

        viewMoreContainer = (ViewGroup) view.findViewById(R.id.expert_brief_view_more);
        viewMoreView = ViewUtils.findView(view, R.id.tv_brief_view_more);

        // 查看全部的点击范围扩大上下左右
        int paddingPixels = AppEnvironment.dpToPx(15.0F);
        // The margin is converted from dp to pixels before it is passed to the touch-area helper,
        // which takes pixel values on all four sides.
        ViewUtils.expandTouchAreaEdges(viewMoreView, paddingPixels, paddingPixels, paddingPixels, paddingPixels);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        viewMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item comes from the holder at click time, so the launched screen receives
                // the userDetail that is currently bound.
                UserInfoItem item = getItem(holder);
                IntentConfig config = ExpertBriefActivityConfig.createConfig(context, item.userDetail);
                IntentManager.launch(config);
            }
        });
    }

    @Override
    protected void onBind(final Context context, UserInfoItem item, int position) {
        // The regex " |\n" removes every space and line break, so a brief like "a b\nc" is shown
        // as "abc" in the compact card.
        briefView.setText(item.userDetail.brief.replaceAll(" |\n", ""));
    }
}
