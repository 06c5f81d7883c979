/*
 * Binds a view-more row whose only job is a tap handler; it sets no view content. Tapping the row
 * opens the category selection screen with the sections of the cell bound at that moment.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.view.View;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.SectionGroupCell;
import com.baidu.iknow.core.atom.TopicCategorySelectActivityConfig;

/**
 * 展开分组用的 ItemCell
 */
public class ViewMoreDelegate extends ItemBinder<SectionGroupCell> {

    public ViewMoreDelegate() {
        super(ResourceIds.layout.item_home_view_more);
    }

    @Override
    protected void onViewCreated(Context context, View view) {

    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell is read at tap time rather than stored, since onBind keeps nothing.
                SectionGroupCell item = getItem(holder);
                IntentManager.launch(TopicCategorySelectActivityConfig.createConfig(context, item.sections));
            }
        });
    }

    @Override
    protected void onBind(Context context, SectionGroupCell item, int position) {

    }

}
