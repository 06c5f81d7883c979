/*
 * Binds LabelItem entries in a sort-type picker. A tap marks the row selected, shows its check
 * mark, sets item.enabled and broadcasts EventSortTpyeChanged with true. onBind broadcasts again
 * with false for an item that is already enabled, so listeners can tell a user tap from a rebind.
 * The nameView and selectedView fields are set in onViewCreated and used by both the listener and
 * onBind.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.LabelItem;
import com.baidu.consult.home.event.EventSortTpyeChanged;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class SortAdapter extends ItemBinder<LabelItem> {

    private TextView nameView;
    private ImageView selectedView;

    public SortAdapter() {
        super(ResourceIds.layout.item_window_sort);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        nameView = (TextView) itemView.findViewById(ResourceIds.id.tv_item_sort);
        selectedView = (ImageView) itemView.findViewById(ResourceIds.id.im_sort_selected);
    }

    @Override
    protected void onHolderCreated(Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at tap time, so the listener follows the holder's current
                // position.
                LabelItem item = getItem(holder);
                // On a tap the row view itself is marked selected, while onBind marks nameView.
                v.setSelected(true);
                selectedView.setVisibility(View.VISIBLE);
                item.enabled = true;
                EventBindingLocator.getNotifyAll(EventSortTpyeChanged.class)
                        .onSortTypeSelected(v, selectedView, true, item);
            }
        });
    }

    @Override
    protected void onBind(Context context, LabelItem item, int pos) {
        nameView.setText(item.label);
        if (item.enabled) {
            nameView.setSelected(true);
            selectedView.setVisibility(View.VISIBLE);
            EventBindingLocator.getNotifyAll(EventSortTpyeChanged.class)
                    .onSortTypeSelected(nameView, selectedView, false, item);
        }
    }
}
