/*
 * Shows a section header row: the binder inflates the header layout, keeps its one label view, and
 * on each bind writes the section name from the SectionHeaderItem into it. No click handling is
 * set up.
 */
package com.baidu.consult.video.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.item.SectionHeaderItem;

public class CategoryHeaderViewHolder extends ItemBinder<SectionHeaderItem> {
    private TextView labelView;

    public CategoryHeaderViewHolder() {
        super(R.layout.item_category_header);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        labelView = itemView.findViewById(R.id.label_tv);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {

    }

    @Override
    protected void onBind(Context context, SectionHeaderItem item, int position) {
        // Expects item.section to be set; the label shows only its name.
        labelView.setText(item.section.name);
    }
}
