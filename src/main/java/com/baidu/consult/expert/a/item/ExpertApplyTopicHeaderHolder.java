/*
 * Shows the header row above the topic list. Tapping its right-hand text view opens the topic
 * rights dialog for the holder's context, and the bound FooterItem carries nothing that the row
 * displays.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.DialogUtils;
import com.baidu.consult.expert.adapter.model.FooterItem;
import com.baidu.consult.usercenter.R2;

/**
 * 主题列表头部
 *
 */
public class ExpertApplyTopicHeaderHolder extends ItemBinder<FooterItem> {

    private TextView rightView;


    public ExpertApplyTopicHeaderHolder() {
        super(R2.layout.item_expert_apply_topic_header);
    }

    @Override
    protected void onViewCreated(Context mContext, View rootView) {
        rightView = (TextView) rootView.findViewById(R2.id.expert_apply_topic_right);
    }

    @Override
    protected void onHolderCreated(final Context context, ItemViewHolder holder) {
        // Attached once per holder, since the dialog does not depend on the bound item.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showTopicRightsDialog(context);
            }
        });
    }

    /**
     * Empty because the header's content comes entirely from its layout.
     */
    @Override
    protected void onBind(Context context, FooterItem item, int position) {
    }

}
