/*
 * Binds OptionItem2 entries in a service-type picker. A tap marks the row selected, shows its
 * check mark, sets item.checked and broadcasts EventServiceTypeChanged with true. onBind
 * broadcasts again with false for an item that is already checked, so listeners can tell a user
 * tap from a rebind. The nameView and selectedView fields are set in onViewCreated and used by
 * both the tap listener and onBind.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.OptionItem2;
import com.baidu.consult.home.event.EventServiceTypeChanged;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class ServiceTypeAdapter extends ItemBinder<OptionItem2> {

    private TextView nameView;
    private ImageView selectedView;

    public ServiceTypeAdapter() {
        super(ResourceIds.layout.item_window_servicetype);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        nameView = (TextView) itemView.findViewById(ResourceIds.id.tv_item_ser_type);
        selectedView = (ImageView) itemView.findViewById(ResourceIds.id.im_type_selected);
    }

    @Override
    protected void onHolderCreated(Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched at tap time, so the listener follows whatever position the
                // holder is currently bound to.
                OptionItem2 item = getItem(holder);
                // On a tap the row view itself is marked selected, while onBind marks nameView.
                v.setSelected(true);
                selectedView.setVisibility(View.VISIBLE);
                item.checked = true;
                EventBindingLocator.getNotifyAll(EventServiceTypeChanged.class)
                        .onServiceTypeChanged(v, selectedView, true, item);
            }
        });
    }

    @Override
    protected void onBind(Context context, OptionItem2 item, int pos) {
        nameView.setText(item.text);
        if (item.checked) {
            nameView.setSelected(true);
            selectedView.setVisibility(View.VISIBLE);
            EventBindingLocator.getNotifyAll(EventServiceTypeChanged.class)
                    .onServiceTypeChanged(nameView, selectedView, false, item);
        }
    }
}
