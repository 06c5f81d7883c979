/*
 * Binds an expert's detail to a brief card. The title reads as an organization or a personal
 * introduction depending on the user type, and the card shows either a placeholder hint or the
 * brief text. Tapping anywhere on the card opens the brief manager screen for the detail of the
 * item currently bound.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.ExpertDetailItem;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.ExpertBriefManagerActivityConfig;

/**
 * 专家简介
 *
 */
public class ExpertApplyBriefHolder extends ItemBinder<ExpertDetailItem> {

    private TextView titleView;

    private TextView hintView;

    private TextView contentView;

    private TextView editButton;

    public ExpertApplyBriefHolder() {
        super(R2.layout.item_expert_apply_brief);
    }

    @Override
    protected void onViewCreated(Context mContext, View rootView) {
        titleView = (TextView) rootView.findViewById(R2.id.expert_apply_brief_title);
        hintView = (TextView) rootView.findViewById(R2.id.expert_apply_brief_hint);
        contentView = (TextView) rootView.findViewById(R2.id.expert_apply_brief_content);
        editButton = (TextView) rootView.findViewById(R2.id.expert_apply_brief_edit_btn);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // The item is fetched from the holder at click time rather than captured here, so a
        // rebound holder opens the detail it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpertDetailItem item = getItem(holder);
                IntentManager.launch(ExpertBriefManagerActivityConfig.createConfig(context, item.detail, false));
            }
        });
    }

    @Override
    protected void onBind(Context context, ExpertDetailItem item, int position) {
        // user type 2 is an organization
        if (item.detail.userType == 2) {
            titleView.setText("机构介绍");
        } else {
            titleView.setText("个人介绍");
        }
        // An empty or null brief shows the hint and hides the content view; the content's previous
        // text stays in place but is not visible.
        if (TextUtils.isEmpty(item.detail.brief)) {
            hintView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            // replaceAll takes a regex alternation, so every space and every newline is removed;
            // for example "a b\nc" is shown as "abc".
            contentView.setText(item.detail.brief.replaceAll(" |\n", ""));
        }
    }
}
