/*
 * Binds a SectionItemHolder to a row from item_discovery_section by setting only the name text
 * from sectionItem. The row has no click handling. The Holder finds the name view once, so each
 * bind of a reused row only replaces the text.
 */
package com.baidu.consult.discovery.converter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.discovery.R;
import com.baidu.consult.discovery.item.SectionItemHolder;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;

/**
 * The header row of one section in the category grid: the section's name.
 */
public class SectionItemConverter extends ItemBinder<SectionItemHolder, SectionItemConverter.Holder> {

    public SectionItemConverter() {
        super(R.layout.item_discovery_section);
    }

    @Override
    protected Holder createHolder(Context context, View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    protected void bindItem(Context context, Holder holder, SectionItemHolder item, int position) {
        holder.nameView.setText(item.sectionItem.name);
    }

    public static class Holder extends ItemHolder {
        final TextView nameView;

        Holder(View itemView) {
            super(itemView);
            // The cast requires discovery_section_name in the layout to be a TextView.
            nameView = (TextView) itemView.findViewById(R.id.discovery_section_name);
        }
    }
}
