/*
 * Binds a schedule row in the topic detail. It takes no data from its `EmptyData` item. Its only
 * behavior is a FAQ link that opens the help screen configured for topics.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.EmptyData;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.atom.HelpActivityConfig;

public class TopicDetailScheduleItem extends ItemBinder {
    /**
     * As a non-static inner class, each holder holds a reference to its binder. The click listener
     * is attached once, when the holder is built.
     */
    public class ScheduleHolder extends ItemHolder {

        public TextView faqView;

        public ScheduleHolder(View itemView) {
            super(itemView);
            faqView = (TextView) itemView.findViewById(ResourceIds.id.topic_schedule_faq);
            faqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the clicked view's context to build the help config.
                    IntentManager.launch(HelpActivityConfig.createTopicConfig(v.getContext()));
                }
            });
        }
    }

    public TopicDetailScheduleItem() {
        super(ResourceIds.layout.item_topic_detail_schedule);
    }

    @Override
    protected void bindItem(Context ctx, ItemHolder holder, Item item, int pos) {
        // The item is cast to `EmptyData` even though nothing is read from it.
        bindSchedule(ctx, (ScheduleHolder)holder, (EmptyData)item, pos);
    }

    @Override
    protected ItemHolder createHolder(Context ctx, View itemView, int pos) {
        return createScheduleHolder(ctx, itemView, pos);
    }

    protected ScheduleHolder createScheduleHolder(Context ctx, View itemView, int pos) {
        ScheduleHolder holder = new ScheduleHolder(itemView);
        return holder;
    }

    /**
     * Nothing varies per item, so no views are updated.
     */
    protected void bindSchedule(Context ctx, ScheduleHolder holder, EmptyData item, int pos) {

    }

}
