/*
 * Binds a `CategoryEntry` row showing the category name and a selection icon. Selection state
 * lives on the entry's `selected` field, so rebinding restores it. A click marks the entry
 * selected and notifies every `EventChildTopicCategory` listener with a `true` flag. Binding an
 * already-selected entry notifies them again with `false`, so listeners can tell a user click from
 * a redraw.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.CategoryEntry;
import com.baidu.consult.home.event.EventChildTopicCategory;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class ChildTopicCategoryItem extends ItemBinder<CategoryEntry> {
    /**
     * Filled in `onViewCreated`, then read by `onBind` and by the click listener.
     */
    private ImageView selectedIcon;
    private TextView titleView;

    public ChildTopicCategoryItem() {
        super(ResourceIds.layout.item_child_topic_category);
    }

    @Override
    protected void onViewCreated(Context ctx, View itemView) {
        titleView = (TextView)itemView.findViewById(ResourceIds.id.tv_item_child_topic_category);
        selectedIcon = (ImageView)itemView.findViewById(ResourceIds.id.im_item_child_selected);
    }

    @Override
    protected void onHolderCreated(final Context ctx, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only ever sets selection to true; nothing in this class clears it on
                // click.
                v.setSelected(true);
                // Looks up the entry when the click happens, so a recycled holder reports the
                // entry it currently shows.
                CategoryEntry category = getItem(holder);
                category.selected = true;
                selectedIcon.setVisibility(View.VISIBLE);
                // The `true` flag marks this notification as coming from a user click.
                EventBindingLocator.getNotifyAll(EventChildTopicCategory.class).onChildTopicChanged(
                        v, selectedIcon, true, category);
            }
        });
    }

    @Override
    protected void onBind(Context ctx, CategoryEntry item, int position) {
        titleView.setText(item.category.categoryName);
        // Every bind of a selected entry re-announces it, with `false` as the flag.
        if (item.selected) {
            titleView.setSelected(true);
            selectedIcon.setVisibility(View.VISIBLE);

            EventBindingLocator.getNotifyAll(EventChildTopicCategory.class).onChildTopicChanged(
                    titleView, selectedIcon, false, item);

        } else {
            // The explicit reset is needed because reused views may still show an earlier selected
            // state.
            titleView.setSelected(false);
            selectedIcon.setVisibility(View.GONE);
        }
    }
}
