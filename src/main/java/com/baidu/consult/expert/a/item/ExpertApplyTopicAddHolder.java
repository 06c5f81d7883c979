/*
 * Shows a fixed row for creating a topic. Its only behavior is that tapping the new-topic view
 * opens the topic manager configured for a new topic, and nothing depends on the bound EmptyItem.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.EmptyItem;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.ExpertTopicManagerActivityConfig;

/**
 * 新建主题
 *
 */
public class ExpertApplyTopicAddHolder extends ItemBinder<EmptyItem> {

    private ViewGroup topicNewView;


    public ExpertApplyTopicAddHolder() {
        super(R2.layout.item_expert_apply_topic_add);
    }

    @Override
    protected void onViewCreated(Context mContext, View rootView) {
        topicNewView = (ViewGroup) rootView.findViewById(R2.id.expert_topic_new);
    }

    @Override
    protected void onHolderCreated(final Context context, ItemViewHolder holder) {
        // The listener needs no item data, so it is attached once per holder rather than in
        // onBind.
        topicNewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(
                        ExpertTopicManagerActivityConfig.createNewTopicConfig(context));
            }
        });
    }

    /**
     * Left empty because the row has no item-specific content.
     */
    @Override
    protected void onBind(Context context, EmptyItem item, int position) {
    }

}
