/*
 * Binds one SectionCategoryHolder to a cell from item_discovery_category. The name text and the
 * selected state come from the item. A tap sends the item's section and category through
 * EventBindingLocator to the EventTopicCategory receivers. The binder itself only reads
 * item.selected.
 */
package com.baidu.consult.discovery.converter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.discovery.R;
import com.baidu.consult.discovery.event.EventTopicCategory;
import com.baidu.consult.discovery.item.SectionCategoryHolder;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * One category cell of the grid. The chosen cell shows selected; a tap tells the screen which
 * section and category were chosen.
 */
public class SectionCategoryConverter extends ItemBinder<SectionCategoryHolder, SectionCategoryConverter.Holder> {

    public SectionCategoryConverter() {
        super(R.layout.item_discovery_category);
    }

    @Override
    protected Holder createHolder(Context context, View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    protected void bindItem(Context context, Holder holder, final SectionCategoryHolder item, int position) {
        holder.nameView.setText(item.category.categoryName);
        // Set on every bind, so a reused cell does not keep the selected look of another category.
        holder.nameView.setSelected(item.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here changes item.selected, so the cell's look changes only after the
                // data is updated and the cell is bound again.
                EventBindingLocator.getNotifyAll(EventTopicCategory.class)
                        .onTopicCategoryChange(item.section, item.category);
            }
        });
    }

    public static class Holder extends ItemHolder {
        final TextView nameView;

        Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.discovery_category_name);
        }
    }
}
