/*
 * Draws a section title with an optional action link and a gap view. The action is shown only when
 * the cell carries an extra intent config, and tapping it launches that config for the cell the
 * holder currently shows.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.TextCell;
import com.baidu.iknow.core.support.ViewUtils;

public class SectionHeaderItem extends ItemBinder<TextCell> {
    private TextView label;
    private TextView action;
    private View gap;

    public SectionHeaderItem() {
        super(ResourceIds.layout.item_home_section_header);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        label = (TextView) parent.findViewById(ResourceIds.id.home_section_header_label);
        action = (TextView) parent.findViewById(ResourceIds.id.home_section_header_action);
        gap = ViewUtils.findView(parent, ResourceIds.id.view_gap);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItem runs at click time, so the launched config is the current cell's extra,
                // not the one present when the listener was set.
                IntentManager.launch(getItem(holder).extra);
            }
        });
    }

    @Override
    protected void onBind(Context context, TextCell data, int position) {
        label.setText(data.text);
        // A null extra hides the action, so the click handler that launches extra can only be
        // reached while an extra exists.
        if (data.extra != null) {
            action.setVisibility(View.VISIBLE);
        } else {
            action.setVisibility(View.GONE);
        }
        if(data.selected){
            gap.setVisibility(View.VISIBLE);
        }
    }
}
