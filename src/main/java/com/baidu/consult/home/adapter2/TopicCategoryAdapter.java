/*
 * Binds SectionEntry items in a topic-category picker. A tap marks the name selected, sets
 * item.selected and broadcasts EventTopicCategory with the name view and the item. onBind shows
 * the section name, sets the name's selection from item.selected, and broadcasts the same event
 * for an item that is already selected.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.SectionEntry;
import com.baidu.consult.home.event.EventTopicCategory;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class TopicCategoryAdapter extends ItemBinder<SectionEntry> {

    private TextView nameView;

    public TopicCategoryAdapter() {
        super(ResourceIds.layout.item_window_topic_category);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        nameView = (TextView) itemView.findViewById(ResourceIds.id.tv_item_topic_category);
    }

    @Override
    protected void onHolderCreated(Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched when tapped, so the listener follows whatever position the
                // holder is currently bound to.
                nameView.setSelected(true);
                SectionEntry item = getItem(holder);
                item.selected = true;
                EventBindingLocator.getNotifyAll(EventTopicCategory.class).onTopicChanged(nameView, item);
            }
        });
    }

    @Override
    protected void onBind(Context context, SectionEntry item, int pos) {
        nameView.setText(item.section.name);
        // Both branches set the selection state, so a recycled view never keeps the highlight of a
        // previously bound section.
        if (item.selected) {
            nameView.setSelected(true);
            EventBindingLocator.getNotifyAll(EventTopicCategory.class).onTopicChanged(nameView, item);
        } else {
            nameView.setSelected(false);
        }
    }
}
