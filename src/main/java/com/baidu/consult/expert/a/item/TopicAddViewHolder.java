/*
 * A fixed list row with nothing to bind; clicking it opens the expert topic manager with a null
 * topic and the item's flag. The flag is read through getItem at click time, so a recycled holder
 * passes the flag of the item it currently shows.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.FlagItem;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.ExpertTopicManagerActivityConfig;

public class TopicAddViewHolder extends ItemBinder<FlagItem> {

    public TopicAddViewHolder() {
        super(R2.layout.item_expert_topic_add);
    }

    @Override
    protected void onViewCreated(Context context, View view) {

    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlagItem item = getItem(holder);
                IntentManager.launch(ExpertTopicManagerActivityConfig.createConfig(context, null, item.flag));
            }
        });
    }

    @Override
    protected void onBind(Context context, FlagItem item, int position) {

    }
}
